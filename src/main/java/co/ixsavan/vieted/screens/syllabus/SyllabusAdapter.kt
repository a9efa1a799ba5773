/*
 * Flattens a syllabus tree into a mixed list of spacers, headers and nodes, then renders each kind
 * of item with its own row view. The constructor builds dataSource once through addAll.
 * getItemViewType maps each item's class to a view type, and onCreateViewHolder and
 * onBindViewHolder create and fill the matching view. currentPosition is shared state:
 * highLightItem and updateProgress set it by searching for a node iid, and binding marks the row
 * at that index as current. After clean drops the list, the search methods return early.
 */
package co.ixsavan.vieted.screens.syllabus

import android.view.View
import android.view.ViewGroup

import co.ixsavan.vieted.adapters.AppViewHolder
import co.ixsavan.vieted.adapters.BaseRecyclerAdapter
import co.ixsavan.vieted.entities.Course
import co.ixsavan.vieted.entities.CourseSyllabus
import co.ixsavan.vieted.entities.P
import co.ixsavan.vieted.entities.Path
import co.ixsavan.vieted.entities.Title
import co.ixsavan.vieted.entities.Video
import co.ixsavan.vieted.entities.constants.ExerciseType
import co.ixsavan.vieted.entities.response.getsco.ILeaf
import co.ixsavan.vieted.entities.response.getsco.Node
import co.ixsavan.vieted.entities.response.getsco.ScoExercise
import co.ixsavan.vieted.entities.response.getsco.ScoSco
import co.ixsavan.vieted.widgets.XTitleView

class SyllabusAdapter(var path: Path?,
                      val course: Path?,
                      val syllabus: CourseSyllabus?,
                      val query: Array<String>?,
                      val listener: OnLeafListener?) : BaseRecyclerAdapter<Any>() {
    init {
        // dataSource must exist before addAll runs, because addAll dereferences it with !!.
        dataSource = ArrayList<Any>()
        addAll(syllabus?.children)
    }

    /**
     * Each ScoSco adds a null spacer, a Title header and those children that pass isCompareNType,
     * while any other node is added as it is. A header whose group adds nothing is removed along
     * with its spacer. For example, group A with no matching children followed by group B with two
     * children yields [null, Title B, child, child, footer Title].
     */
    private fun addAll(items: Array<Node>?) {
        // Null or empty input returns before the footer is added, so the list stays empty.
        if (items == null || items.isEmpty()) return

        // Holds the latest group header, so the code can tell whether anything was added after it.
        var preItem: Title? = null
        items.forEach {
            if (it is ScoSco) {
                // Drop the previous lesson header (spacer + title) when nothing was added under it
                if (dataSource!!.size > 0 &&
                    dataSource!!.get(dataSource!!.size - 1) == preItem) {
                    dataSource!!.removeAt(dataSource!!.size - 1)
                    dataSource!!.removeAt(dataSource!!.size - 1)
                }
                val title = Title(it.name, 16, 30f, 3f)
                title.tplType = it.tplType
                preItem = title
                // The null entry is the spacer row; getItemViewType gives it type 0.
                dataSource!!.add(null)
                dataSource!!.add(title)

                val children = it.children

                if (children != null) {
                    val list = children.filter { isCompareNType(it, query) }
                    dataSource!!.addAll(list)
                }
            } else {
                dataSource!!.add(it)
            }
        }

        // The last group needs this check here, because no later ScoSco will trigger it.
        if (dataSource!!.size > 0 &&
            dataSource!!.get(dataSource!!.size - 1) == preItem) {
            dataSource!!.removeAt(dataSource!!.size - 1)
            dataSource!!.removeAt(dataSource!!.size - 1)
        }

        // The trailing empty Title is bound as a header row with no click handler, because its
        // tplType is never set.
        dataSource!!.add(Title("", 0, 10f, 0f))
    }

    /**
     * Returns true when any query string matches the node. The three exercise-type names match
     * only a ScoExercise whose type string equals them, ignoring case. Any other string is
     * compared with ntype. So a query holding the dictation name rejects a non-exercise node even
     * if its ntype equals that name.
     */
    private fun isCompareNType(node: Node, query: Array<String>?): Boolean {
        if (query == null) return true

        query.forEach {
            if (it.equals(ExerciseType.DICTATION.toString(), true)) {
                if (node is ScoExercise && it.equals(node.type?.toString(), true)) {
                    return true
                }
            } else if (it.equals(ExerciseType.ROLEPLAY.toString(), true)) {
                if (node is ScoExercise && it.equals(node.type?.toString(), true)) {
                    return true
                }
            } else if (it.equals(ExerciseType.QUESTION.toString(), true)) {
                if (node is ScoExercise && it.equals(node.type?.toString(), true)) {
                    return true
                }
            } else if (it.equals(node.ntype, true)) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * getItemViewType returns these codes and onCreateViewHolder matches them; null items use
         * 0 instead.
         */
        @JvmField var LESSON_VIEW_TYPE = 100
        @JvmField var LECTURE_VIEW_TYPE = 200
        @JvmField var LECTURE_PROGRESS = 300
        @JvmField var VIDEO_TYPE = 400
        const val VIDEO_HEADER = 500
    }

    /**
     * Index of the highlighted row, compared with position while binding; it is -1 after a search
     * finds nothing, so no row matches.
     */
    var currentPosition: Int = 0

    /**
     * A Video already at the target index is replaced, so the new item takes its place
     * instead of pushing the Video down.
     */
    override fun add(obj: Any, index: Int) {
        val t = this[index]
        if (t is Video) {
            dataSource!![index] = obj
            notifyItemChanged(index)
            return
        }
        super.add(obj, index)
    }

    /**
     * After this, getItemByIid returns -1, and highLightItem and updateProgress return early.
     */
    public fun clean() {
        dataSource = null
        notifyDataSetChanged()
    }

    /**
     * Linear search that returns the index of the first Node with that iid, or -1 when there is
     * none or after clean.
     */
    fun getItemByIid(itemIid: Int): Int? {
        if (dataSource == null) return -1

        for (i in 0..dataSource!!.size - 1) {
            val item = dataSource!!.get(i)
            if (item is Node && item.iid == itemIid) return i
        }

        return -1
    }

    override fun getItemViewType(position: Int): Int {


        // A null spacer gets type 0, which onCreateViewHolder turns into a blank View.
        val t = get(position) ?: return 0

        if (t is Title) return LESSON_VIEW_TYPE
        if (t is Node) return LECTURE_VIEW_TYPE
        if (t is Path) return LECTURE_PROGRESS
        if (t is Video) return VIDEO_TYPE

        // Items of any other class fall back to the base adapter's type.
        return super.getItemViewType(position)
    }

    /**
     * currentPosition is reset to -1 before the search, so an iid that is not in the list clears
     * the old highlight. The whole list is rebound because both the old row and the new row
     * change.
     */
    public fun highLightItem(leaf: ILeaf?) {
        if (leaf == null) return

        val dataSource = dataSource ?: return
        if (dataSource == null || dataSource.size == 0) return
        currentPosition = -1
        for (i in 0..dataSource!!.size - 1) {
            val it = dataSource!!.get(i)
            if (it is Node && it.iid == leaf.iid) {
                currentPosition = i
                break
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Finds the Node whose iid equals the video's iid converted to Int, copies p's value into its
     * progress and rebinds only that row. p must be non-null whenever a match exists. This also
     * moves currentPosition, so the updated row is drawn as current.
     */
    public fun updateProgress(leaf: Video?, p: P?) {
        if (leaf == null) return

        val dataSource = dataSource ?: return
        if (dataSource == null || dataSource.size == 0) return
        currentPosition = -1
        for (i in 0..dataSource!!.size - 1) {
            val it = dataSource!!.get(i)
            if (it is Node && it.iid == leaf.iid.toInt()) {
                currentPosition = i
                it.progress = p!!.p
                break
            }
        }

        if (currentPosition >= 0) notifyItemChanged(currentPosition)
    }

    public override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = get(position) ?: return
        // isLocked is null when path is null, and it is passed unchanged to every lecture row.
        val isLocked = path?.isLocked()

        if (item is Title) {
            var listener: View.OnClickListener? = null
            // Only headers whose tplType is "scorm" get a tap handler, which forwards to the
            // adapter's listener.
            if ("scorm" == item.tplType) {
                listener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        this@SyllabusAdapter.listener?.onSormClick()
                    }
                }
            }

            (holder.itemView as XTitleView).display(item, listener)
            return
        }

        if (item is Node) {
            // A node's neighbours decide whether its row joins the rows above and below it. For
            // example, the first child after a header has isTopLesson false, because the item
            // before it is a Title.
            val isTopLesson = position - 1 >= 0 && get(position - 1) is Node
            val isBotLesson = position + 1 < this.itemCount && get(position + 1) is Node
            (holder.itemView as LectureView).display(item,
                isTopLesson,
                isBotLesson,
                currentPosition == position,
                isLocked)
        } else if (item is Course) {
            val view = holder.itemView as LectureProgressView
            view.display(item.p)
        } else if (item is Video) {
            val view = holder.itemView as VideoItemView
            // The position is passed so that the view's callbacks can ask for that row to be
            // rebound.
            view.display(item, onListener, position)
        }
    }

    /**
     * Both callbacks rebind the reported row, so it is redrawn after the video view changes
     * visibility.
     */
    private val onListener = object : VideoItemView.OnListener {
        override fun onGone(pos: Int) {
            notifyItemChanged(pos)
        }

        override fun onVisible(pos: Int) {
            notifyItemChanged(pos)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {

        if (viewType == VIDEO_TYPE) return AppViewHolder(VideoItemView(parent.context))

        if (viewType == LESSON_VIEW_TYPE) {
            return AppViewHolder(XTitleView(parent.context))
        }
        if (viewType == LECTURE_VIEW_TYPE) {
            return AppViewHolder(LectureView(parent.context, listener))
        }
        if (viewType == LECTURE_PROGRESS) {
            return AppViewHolder(LectureProgressView(parent.context))
        }
        // Any unmatched type, including 0 for spacers, gets a plain empty View.
        return AppViewHolder(View(parent.context))
    }

}
