// Stand-in for MPAndroidChart's axis value formatter (not served here): gives the label for an x value.
package b.d.a.a.d;

public abstract class c_2 {
    public abstract String a(float value);
}
