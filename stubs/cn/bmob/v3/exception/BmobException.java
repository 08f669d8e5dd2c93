// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3.exception;

/** An error reported to a listener: a numeric code and a message. */
public class BmobException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public BmobException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "BmobException(" + errorCode + "): " + getMessage();
    }
}
