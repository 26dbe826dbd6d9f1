/*
 * Stand-in for the video compressor library's quality setting (the app calls it under this name).
 */
package o0;

public enum d_2 {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
