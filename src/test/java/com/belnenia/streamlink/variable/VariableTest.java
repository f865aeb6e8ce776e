/*
 * Checks Variable, which keeps a value in its VariableDataType. The constructor and setTypedValue
 * reject text the type can't read, setValue converts another variable into the receiver's type,
 * and compareTo compares in the receiver's type. Gson must write and read a list of them back
 * without losing type, scope, name or value.
 */
package com.belnenia.streamlink.variable;

import static com.belnenia.streamlink.variable.VariableDataType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.junit.jupiter.api.Test;

class VariableTest {
    private static Variable of(String text, VariableDataType type) {
        return new Variable(VariableScope.GLOBAL, "v", text, type);
    }

    @Test
    void convertsTextToEachType() {
        // The leading space in " 42" is accepted for an integer.
        assertEquals(42, of(" 42", INTEGER).getIntVal());
        assertEquals(2.5, of("2.5", DECIMAL).getDecimalVal());
        // Boolean text is read regardless of case.
        assertEquals(Boolean.TRUE, of("TRUE", BOOLEAN).getBooleanVal());
        assertEquals("a b", of("a b", STRING).getValue());
        assertEquals("2.5", of("2.5", DECIMAL).toString());
        for (VariableDataType t : List.of(INTEGER, DECIMAL, BOOLEAN)) {
            // Unreadable text fails at construction for each non-string type.
            assertThrows(IllegalArgumentException.class, () -> of("abc", t));
        }
        Variable v = of("1", INTEGER);
        v.setTypedValue("7");
        assertEquals(7, v.getIntVal());
        // A fractional value is refused, not rounded.
        assertThrows(IllegalArgumentException.class, () -> v.setTypedValue("7.5"));
    }

    @Test
    void setValueTakesOtherValueIntoOwnType() {
        Variable i = of("0", INTEGER);
        i.setValue(of("2.7", DECIMAL));
        // 2.7 taken into an integer gives 2, so the fraction is dropped.
        assertEquals(2, i.getIntVal());
        Variable d = of("0", DECIMAL);
        d.setValue(of("5", INTEGER));
        assertEquals(5.0, d.getDecimalVal());
        Variable s = of("", STRING);
        s.setValue(of("true", BOOLEAN));
        assertEquals("true", s.getValue());
        // Text that is not a number can't go into an integer variable.
        assertThrows(IllegalArgumentException.class, () -> i.setValue(of("x", STRING)));
    }

    @Test
    void comparesInOwnType() {
        Variable five = of("5", INTEGER);
        assertEquals(0, five.compareTo(5.0));
        assertTrue(five.compareTo(6) < 0);
        // The argument is read in the receiver's type, so "10" counts as the number 10 here.
        assertTrue(five.compareTo("10") < 0);
        assertTrue(five.compareTo(of("4.5", DECIMAL)) > 0);
        assertEquals(0, of("true", BOOLEAN).compareTo(Boolean.TRUE));
        // false orders before true.
        assertTrue(of("false", BOOLEAN).compareTo(of("true", BOOLEAN)) < 0);
        // text order: "10" sorts before "9"
        assertTrue(of("10", STRING).compareTo(9) < 0);
        assertTrue(of("b", STRING).compareTo("a") > 0);
    }

    @Test
    void gsonRoundTrip() {
        List<Variable> vars = List.of(of("3", INTEGER), of("1.5", DECIMAL), of("false", BOOLEAN),
                new Variable(VariableScope.GLOBAL, "s", "hi"));
        Gson gson = new Gson();
        // The TypeToken carries the generic list type that Gson needs to build Variable elements.
        List<Variable> back = gson.fromJson(gson.toJson(vars), new TypeToken<List<Variable>>() {}.getType());
        assertEquals(4, back.size());
        for (int n = 0; n < 4; n++) {
            assertEquals(vars.get(n).getDataType(), back.get(n).getDataType());
            assertEquals(vars.get(n).getScope(), back.get(n).getScope());
            assertEquals(vars.get(n).getVariableName(), back.get(n).getVariableName());
            // Values are compared through compareTo, which must give 0 for each pair.
            assertEquals(0, vars.get(n).compareTo(back.get(n)));
        }
        assertEquals(3, back.get(0).getIntVal());
    }
}
