/*
 * Base for every server response, holding the common status fields that Gson maps from err_code,
 * err_code_text, message, total and success. Endpoint addresses are built from one fixed base, and
 * parse turns a raw body into an instance of the runtime subclass. Subclasses add a static getPath
 * and usually a "result" field, or override parse when the payload needs handling by hand.
 */
package co.ixsavan.vieted.entities.response;

import co.ixsavan.vieted.entities.constants.ErrorType;
import co.ixsavan.vieted.utils.GsonUtils;

import com.google.gson.annotations.SerializedName;
import com.ntq.utils.Utils;

public abstract class AppResponse {

    /**
     * Every subclass's getPath goes through here, passing the fixed base address and its own path
     * to Utils.getPathFromArray.
     */
    public static String buildPath(String path) {
        return Utils.getPathFromArray("https://elearning-api.example", path);
    }

    @SerializedName("err_code")
    public int err_code;

    @SerializedName("err_code_text")
    public String err_code_text;

    @SerializedName("message")
    public String message;

    @SerializedName("total")
    public int total;

    @SerializedName("success")
    public boolean success;

    public int getErr_code() {
        return err_code;
    }

    public String getErr_code_text() {
        return err_code_text;
    }

    public ErrorType getError() {
        return ErrorType.getErrorType(err_code);
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Uses the runtime class, so a subclass that needs no manual handling gets its own fields
     * mapped without overriding this. The value returned is whatever GsonUtils builds, and callers
     * should use that value.
     */
    public AppResponse parse(String data) {
        return GsonUtils.parse(data, getClass());
    }

}
