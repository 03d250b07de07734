// Stand-in for the ads SDK's shrunk ad request (c.c.b.a.a.e) and its builder e.a_2. See README.md.
package c.c.b.a.a;

public class e {
    public e(a_2 builder) {
    }

    public static class a_2 {
    }
}
