/*
 * Stand-in for the video compressor library's listener (the app calls it under this name).
 */
package o0;

public interface a_2 {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
