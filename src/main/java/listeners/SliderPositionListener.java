/*
 * Callback interface whose single method receives a float position value.
 */
package listeners;

public interface SliderPositionListener {
    void onPositionChanged(float position);
}
