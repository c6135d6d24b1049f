package cn.meldetro.uploadSdk;

/**
 * Hears the progress of each picture upload: the result code and text, the picture's uuid, and
 * the state.
 */
public interface MkxBackUpload {
    /** The upload was handed to the network. */
    int STATE_STARTED = 0;
    /** The library is set offline: nothing was sent. */
    int STATE_OFFLINE = 1;
    /** The upload could not start or the server refused it. */
    int STATE_FAILED = 2;
    /** The server stored the picture. */
    int STATE_DONE = 3;

    void onBack(int code, String message, String uuid, int state);
}
