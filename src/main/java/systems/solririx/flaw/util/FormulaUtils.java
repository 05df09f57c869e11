package systems.solririx.flaw.util;

import org.mariuszgromada.math.mxparser.Argument;
import org.mariuszgromada.math.mxparser.Expression;

public class FormulaUtils {
    /**
     * The value is truncated to int before binding to x: 2.9 becomes 2, so "x*2" gives 4.0.
     */
    public static double run(String formula, Number value){
        //create variable (Argument) object
        Argument x = new Argument("x", value.intValue());
        //create Expression object and pass math expression into the constructor
        Expression exp = new Expression(formula, x);
        //get calculated math expression
        return exp.calculate();
    }
}
