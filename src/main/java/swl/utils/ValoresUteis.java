/*
 * Numeric helpers that route doubles through decimal strings and BigDecimal, or through
 * String.format, to avoid binary rounding.
 */
package swl.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ValoresUteis {


    /**
     * Returns only the sign of the remainder: -1, 0 or 1. mod(7,3) gives 1, mod(6,3) gives 0, and
     * mod(-7,3) gives -1, because the quotient is truncated toward zero.
     */
    public static int mod(double numToBeDivided, double base) {

        if (base == 0.0)
            throw new IllegalArgumentException("divisor = zero");

        BigDecimal A = new BigDecimal(Double.toString(numToBeDivided));
        BigDecimal B = new BigDecimal(Double.toString(base));
        BigDecimal C = A.subtract( B.multiply( A.divide( B, 0, RoundingMode.DOWN)));

        return C.signum();
    }

    /**
     * Rounds each factor to its own number of places (HALF_UP) before multiplying. For 2.5f,
     * 3.25f, 1, 2 and 2, the product is 8.125, shown as "8.13", with a decimal comma in comma
     * locales.
     */
    public static String multiplicarFloats(float float1, float float2, int casasDecimaisFloat1, int casasDecimaisFloat2, int casasDecimaisResultado){

        String strfloat1 = String.format("%."+String.valueOf(casasDecimaisFloat1)+"f", float1).replace(",", ".");
        String strfloat2 = String.format("%."+String.valueOf(casasDecimaisFloat2)+"f", float2).replace(",", ".");

        String strFormat = "%."+String.valueOf(casasDecimaisResultado)+"f";

        return String.format(strFormat, Double.parseDouble(strfloat1)  * Double.parseDouble(strfloat2));
    }
}
