package unnamed;

/**
 * Plain holder with no constructor; all fields start at zero or false.
 */
public class Hit {
   int start;

   int end;

   int length;

   boolean closed;

   byte kind;
}
