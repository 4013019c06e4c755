// Stand-in for a minified bottom-dialog library's button callback (not served here).
package b.f.a.b;

public interface a_2 {
    void a(b.f.a.a.a_2 dialog);
}
