// Stand-in for butterknife.Unbinder (library not available here).
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = () -> { };
}
