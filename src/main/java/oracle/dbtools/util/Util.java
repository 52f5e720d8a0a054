package oracle.dbtools.util;

/**
 * Pairs of small numbers (such as a range of token indices [x, y)) packed into one int: x in the
 * high 16 bits, y in the low 16 bits. Both must lie in 0..32766.
 */
public class Util {
  public static int pair(int x, int y) {
    // E.g. pair(3, 7) is 196615; X gives 3, Y gives 7.
    return (x << 16) | y;
  }

  public static int X(int pair) {
    // >>> brings the high bits down without sign extension.
    return pair >>> 16;
  }

  public static int Y(int pair) {
    return pair & 0xFFFF;
  }
}
