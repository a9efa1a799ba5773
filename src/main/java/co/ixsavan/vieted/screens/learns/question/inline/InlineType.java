package co.ixsavan.vieted.screens.learns.question.inline;

import java.util.ArrayList;

/**
 * One gap in the parsed sentence: where its marker sits in InlineData.input, what kind of gap it
 * is, and the user's and the correct answers.
 */
public class InlineType {

    /**
     * TYPE_TYPING is for "*****" gaps that are typed in. TYPE_SELECT is for "[...]" gaps chosen
     * from helps.
     */
    public static final int TYPE_TYPING = 1;
    public static final int TYPE_SELECT = 2;

    public static final String KEY_INLINE = "88888";                        // Kí tự đại diện cho câu phải điền hoặc có đấu [] ...
    public static final String KEY_DOWN_LINE = "99999";                     // Kí tự đại diện cho gạch dưới

    public int type;                                                        // Kiểu của từ khóa: v1: nhập trực tiếp, v2: chọn câu trả lời
    public int start;                                                       // Từ start đến end tương ứng với từ khóa đang xét khi ở input.
    public int end;
    public int position;                                                    // Vị trí của đối tượng tương ứng với tứ khóa thứ nhất, thứ hai... đang nói đến ở input.
    public String answer;                                                  // Câu trả lời mà người dùng điền vào từ tương ứng khóa.
    public String answerCorrect;                                           // Câu trả lời đúng
    public String text;                                                    // Nội dung của từ khóa - bằng với KEY_INLINE ở trên.
    public IndexedClickableSpan mClickableSpan;
    public ArrayList<String> helps;                                         // Mảng câu trả lời cho một khóa -> dành cho những từ khóa kiểu 2

    public InlineType(int start, int end, int position, int type, String text) {
        this.start = start;
        this.end = end;
        this.position = position;
        this.type = type;
        this.text = text;
        answerCorrect = null;
        // Each gap owns its own span, bound to itself, so a click reports exactly this gap.
        mClickableSpan = new IndexedClickableSpan(this);
    }

    public InlineType(int start, int end, int position, int type, String text, ArrayList<String> helps) {
        this(start, end, position, type, text);
        // Gaps made with the other constructor keep null helps until setHelps is called.
        this.helps = helps;
    }

    // Getter

    public String getAnswer() {
        return answer;
    }

    public String getAnswerCorrect() {
        return answerCorrect;
    }

    public IndexedClickableSpan getClickableSpan() {
        return mClickableSpan;
    }

    public int getEnd() {
        return end;
    }

    public ArrayList<String> getHelps() {
        return helps;
    }

    public int getPosition() {
        return position;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    // Setter

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerCorrect(String answerCorrect) {
        this.answerCorrect = answerCorrect;
    }

    public void setClickableSpan(IndexedClickableSpan clickableSpan) {
        mClickableSpan = clickableSpan;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setHelps(ArrayList<String> helps) {
        this.helps = helps;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
