/**
 * Served from the codebase root only: a client loads it from the server's codebase URL to get
 * the class loader of that codebase, through which it then loads tools.
 */
public class NullClass {
}
