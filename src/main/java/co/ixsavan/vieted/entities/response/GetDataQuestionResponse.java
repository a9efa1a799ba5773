/*
 * Response for the syllabus endpoint read as a question set. parse walks the raw JSON by hand
 * instead of using Gson: it reads iid and name from the result object and turns each child into a
 * typed IQuestion chosen by its numeric "type" through getQuestion and switchQuestionType. It then
 * regroups the flat list so that every sticky introduction becomes a ParentQuestion holding the
 * questions that follow it. The nested DataQuestion is a Parcelable holder for the result node's
 * own fields, mapped by Gson through its SerializedName keys.
 */
package co.ixsavan.vieted.entities.response;

import android.os.Parcel;
import android.os.Parcelable;

import co.ixsavan.vieted.entities.constants.QuestionType;
import co.ixsavan.vieted.entities.questions.EndSticky;
import co.ixsavan.vieted.entities.questions.IQuestion;
import co.ixsavan.vieted.entities.questions.Inline;
import co.ixsavan.vieted.entities.questions.Introduction;
import co.ixsavan.vieted.entities.questions.MatchingPair;
import co.ixsavan.vieted.entities.questions.MultipleChoice;
import co.ixsavan.vieted.entities.questions.OpenEnded;
import co.ixsavan.vieted.entities.questions.ParentQuestion;
import co.ixsavan.vieted.entities.questions.Reorder;
import co.ixsavan.vieted.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataQuestionResponse extends AppResponse {

    public static String getPath() {
        return buildPath("/api/v1/syllabus/get");
    }

    /**
     * Mirrors the result node's fields and keeps "children" as raw strings. The parcel constructor
     * reads the fields in the same order that writeToParcel writes them.
     */
    public static class DataQuestion implements Parcelable {
        @SerializedName("id")
        public String id;

        @SerializedName("iid")
        public int iid;

        @SerializedName("ntype")
        public String ntype;

        @SerializedName("type")
        public String type;

        @SerializedName("name")
        public String name;

        @SerializedName("content")
        public String content;

        @SerializedName("children")
        public ArrayList<String> children;

        @SerializedName("count")
        public int count;

        @SerializedName("p")
        public int p;

        @SerializedName("depth")
        public int depth;

        public DataQuestion(Parcel in) {
            this.id = in.readString();
            this.iid = in.readInt();
            this.ntype = in.readString();
            this.type = in.readString();
            this.name = in.readString();
            this.content = in.readString();
            this.children = in.createStringArrayList();
            this.count = in.readInt();
            this.p = in.readInt();
            this.depth = in.readInt();
        }

        public ArrayList<String> getChildren() {
            return children;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public int getDepth() {
            return depth;
        }

        public String getId() {
            return id;
        }

        public int getIid() {
            return iid;
        }

        public String getName() {
            return name;
        }

        public String getNtype() {
            return ntype;
        }

        public int getP() {
            return p;
        }

        public String getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must stay in step with DataQuestion(Parcel): id, iid, ntype, type, name,
            // content, children, count, p, depth.
            dest.writeString(this.id);
            dest.writeInt(this.iid);
            dest.writeString(this.ntype);
            dest.writeString(this.type);
            dest.writeString(this.name);
            dest.writeString(this.content);
            dest.writeStringList(this.children);
            dest.writeInt(this.count);
            dest.writeInt(this.p);
            dest.writeInt(this.depth);

        }

        public static final Creator<DataQuestion> CREATOR = new Creator<DataQuestion>() {
            @Override
            public DataQuestion createFromParcel(Parcel in) {
                return new DataQuestion(in);
            }

            @Override
            public DataQuestion[] newArray(int size) {
                return new DataQuestion[size];
            }
        };
    }

    @SerializedName("result")
    public DataQuestion dataQuestion;
    /**
     * iid and name carry no SerializedName and are filled only by the manual parse, from the
     * result object.
     */
    public int iid;
    public String name;

    public DataQuestion getDataQuestion() {
        return dataQuestion;
    }

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }

    /**
     * After parse this holds the regrouped list, not the raw children. It stays null when result,
     * children or the array is missing or empty.
     */
    public ArrayList<IQuestion> mQuestionList;

    public ArrayList<IQuestion> getQuestionList() {
        return mQuestionList;
    }

    /**
     * Fills this object in place and returns it; the AppResponse status fields are not set because
     * Gson is not run. Any exception inside is caught, and the object is returned with whatever
     * was filled before the failure.
     */
    @Override
    public AppResponse parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("result")) {
                // The result value is read as text and parsed again as an object; an empty string
                // skips everything below.
                String result = jsonObject.getString("result");
                if (result != null && !result.isEmpty()) {
                    JSONObject object = new JSONObject(result);
                    if (object.has("iid"))
                        iid = object.getInt("iid");
                    if (object.has("name"))
                        name = object.getString("name");
                    if (object.has("children")) {
                        JSONArray array = object.getJSONArray("children");
                        // An empty array leaves mQuestionList null rather than empty.
                        if (array != null && array.length() != 0) {
                            mQuestionList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // JSON nulls are skipped, and so is an untyped or unlisted entry,
                                // for which getQuestion returns null.
                                if (!array.isNull(i)) {
                                    // Each child is turned back into text so that getQuestion can
                                    // parse it into its concrete class.
                                    IQuestion question = getQuestion(array.get(i).toString());
                                    if (question != null) {
                                        mQuestionList.add(question);
                                    }
                                }
                            }
                            // Regrouping pass. Given [A sticky intro, B, C, END_STICKY, D], the
                            // result is [Parent(A: B, C), D]: the end marker closes the group and
                            // is itself dropped. Given [A sticky, B, E sticky, F], the result is
                            // [Parent(A: B), Parent(E: F)]. Non-sticky introductions and all other
                            // types met outside a group, including an END_STICKY, are copied
                            // across unchanged.
                            int totalList = mQuestionList.size();
                            ArrayList<IQuestion> newList = new ArrayList<>();
                            // Sticky introductions collect the following questions as children
                            for (int i = 0; i < totalList; i++) {
                                IQuestion iQuestion = mQuestionList.get(i);
                                if (iQuestion != null) {
                                    if (iQuestion.getType() == QuestionType.INTRODUCTION) {
                                        Introduction introduction = (Introduction) iQuestion;
                                        if (introduction.getIntroSticky() == 1) {
                                            ParentQuestion quest = new ParentQuestion(introduction);
                                            // A sticky introduction in the last slot has no
                                            // followers, so it is added here as an empty group;
                                            // otherwise the inner loop below decides when the
                                            // group is added.
                                            if (i == totalList - 1) {
                                                newList.add(quest);
                                            }
                                            for (int j = i + 1; j < totalList; j++) {
                                                if (mQuestionList.get(j).getType() == QuestionType.END_STICKY) {
                                                    newList.add(quest);
                                                    // Setting i to the marker's index makes the outer
                                                    // i++ step past it, so this END_STICKY never reaches
                                                    // newList.
                                                    i = j;
                                                    break;
                                                } else if (mQuestionList.get(j).getType() == QuestionType.INTRODUCTION) {
                                                    Introduction subIntroduction = (Introduction) mQuestionList.get(j);
                                                    if (subIntroduction.getIntroSticky() == 1) {
                                                        newList.add(quest);
                                                        // The outer loop resumes at j, so the next sticky
                                                        // introduction opens its own group.
                                                        i = j - 1;
                                                        break;
                                                    }
                                                    else{
                                                        // A non-sticky introduction inside a group becomes
                                                        // an ordinary child rather than starting a new
                                                        // group.
                                                        quest.addChildQuestion(mQuestionList.get(j));
                                                        // Reaching the end of the list without a closing
                                                        // marker still adds the group, and i = j ends the
                                                        // outer loop.
                                                        if (j == totalList -1) {
                                                            newList.add(quest);
                                                            i = j;
                                                        }
                                                    }
                                                } else {
                                                    quest.addChildQuestion(mQuestionList.get(j));
                                                    if (j == totalList -1) {
                                                        newList.add(quest);
                                                        i = j;
                                                    }
                                                }
                                            }
                                        } else {
                                            newList.add(iQuestion);
                                        }
                                    } else {
                                        newList.add(iQuestion);
                                    }
                                }
                            }
                            // The grouped list replaces the flat one, and this grouped list is
                            // what getQuestionList returns.
                            mQuestionList = newList;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Always this instance, whether fully or partly filled.
        return this;
    }

    /**
     * Returns null when the child has no "type" key or is not valid JSON. Otherwise the numeric
     * type is mapped through QuestionType.getQuestionType and handed on.
     */
    private IQuestion getQuestion(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has("type")) {
                int type = obj.getInt("type");
                QuestionType defaultType = QuestionType.getQuestionType(type);
                return switchQuestionType(json, defaultType);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Picks the concrete class for Gson from the type. Seven types are handled, and any other
     * value returns null, so parse drops that child.
     */
    private IQuestion switchQuestionType(String json, QuestionType type) {
        switch (type) {
            case INTRODUCTION:
                return GsonUtils.parseQuestion(json, Introduction.class);
            case INLINE:
                return GsonUtils.parseQuestion(json, Inline.class);
            case MATCHING_PAIR:
                return GsonUtils.parseQuestion(json, MatchingPair.class);
            case REORDER:
                return GsonUtils.parseQuestion(json, Reorder.class);
            case MULTIPLE_CHOICE:
                return GsonUtils.parseQuestion(json, MultipleChoice.class);
            case END_STICKY:
                return GsonUtils.parseQuestion(json, EndSticky.class);
            case OPEN_ENDED:
                return GsonUtils.parseQuestion(json, OpenEnded.class);
        }
        return null;
    }

}
