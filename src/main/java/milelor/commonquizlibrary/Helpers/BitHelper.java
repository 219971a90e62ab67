/*
 * Treats an int as a set of flags, bit i standing for item or season i, and turns it into a
 * boolean array, a count of set bits or an SQL OR condition.
 */
package milelor.commonquizlibrary.Helpers;

import java.util.ArrayList;
import java.util.List;

import milelor.commonquizlibrary.Utils.JavaUtils;

public class BitHelper
{
    public static boolean[] checkWhichBitsAreSet(CharSequence[] items, int value)
    {
        List<Boolean> primitive = new ArrayList<>();
        // One entry per item: entry i is bit i of value. Example: three items and value 6 (binary
        // 110) give false, true, true.
        for (int i = 0; i < items.length; i++)
        {
            primitive.add(isBitSet(i, value));
        }
        return JavaUtils.toPrimitiveArray(primitive);
    }

    public static String generateSeasonOrSql(int season, int currentSeason, boolean skipPreviousSeason)
    {
        // Only bits up to the highest set one are scanned; a zero or negative season scans none
        // and yields "( 1=2 )", which matches no rows.
        int nNeededBits = getNeededBits(season);
        String sqlCode = "(";
        if (!skipPreviousSeason)
        {
            for (int i = 0; i < nNeededBits; ++i)
            {
                if (isBitSet(i, season))
                    sqlCode += " season = " + i + " OR ";
            }
        }
        else
        {
            for (int i = 0; i < nNeededBits; ++i)
            {
                if (isBitSet(i, season))
                    if (i != currentSeason - 1)
                    {
                        sqlCode += " season = " + i + " OR ";
                        if (isBitSet(currentSeason - 1, season))
                            sqlCode += " season = " + (i + 3) + " OR ";
                    }
            }
        }
        // The closing 1=2 absorbs the trailing OR so the clause stays valid SQL. Example: season 5
        // without skipping gives "( season = 0 OR  season = 2 OR  1=2 )".
        sqlCode += " 1=2 )";
        return sqlCode;
    }

    public static int getSetBitCount(int data)
    {
        int nNeededBits = getNeededBits(data);
        int bitsCount = 0;
        for (int i = 0; i < nNeededBits; ++i)
        {
            if (isBitSet(i, data))
            {
                bitsCount++;
            }
        }
        return bitsCount;
    }

    private static Boolean isBitSet(int bit, int value)
    {
        return (getBit(bit, value) == 1);
    }

    private static int getBit(int bit, int value)
    {
        return ((value >> bit) & 1);
    }

    private static int getNeededBits(int value)
    {
        // Counts bits up to the highest set one: 5 needs 3. Non-positive values give 0 because the
        // loop runs only while value > 0.
        int nNeededBits = 0; //Needed bits to store the value.
        while (value > 0)
        {
            ++nNeededBits;
            value >>= 1;
        }
        return nNeededBits;
    }
}
