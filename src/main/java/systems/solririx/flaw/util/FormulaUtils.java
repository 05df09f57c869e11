package systems.solririx.flaw.util;

import org.mariuszgromada.math.mxparser.Argument;
import org.mariuszgromada.math.mxparser.Expression;

public class FormulaUtils {
    /**
     * The value is bound to x as it is: 2.9 with "x*2" gives 5.8.
     */
    public static double run(String formula, Number value){
        //create variable (Argument) object
        Argument x = new Argument("x", value.doubleValue());
        //create Expression object and pass math expression into the constructor
        Expression exp = new Expression(formula, x);
        //get calculated math expression
        return exp.calculate();
    }
}
