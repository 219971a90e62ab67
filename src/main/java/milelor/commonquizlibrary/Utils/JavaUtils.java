/*
 * Unboxes a list of Boolean into a boolean array of the same length and order; a null element
 * throws on unboxing.
 */
package milelor.commonquizlibrary.Utils;

import java.util.List;

public class JavaUtils
{
    public static boolean[] toPrimitiveArray(List<Boolean> booleanList)
    {
        boolean[] primitives = new boolean[booleanList.size()];
        for (int i = 0; i < primitives.length; i++)
        {
            primitives[i] = booleanList.get(i);
        }
        return primitives;
    }
}
