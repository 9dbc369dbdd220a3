/*
 * A recursive-descent evaluator over BigDecimal. calculate strips spaces and resets the cursor;
 * parseSum handles + and -, parseProduct handles * and /, and parseFactor handles signs,
 * parentheses and numbers. All of them advance the shared position field, so * and / bind tighter
 * than + and -, and each level is read left to right.
 */
package com.lordator.xmlmha.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 表单自动计算：计算代入了字段值的公式（如"70/(1.75*1.75)"），支持 + - * / 和括号
 */
public class UtilHelper {

	private String expression;
	private int position;

	/**
	 * 计算公式，结果保留scale位小数（四舍五入）；公式不合法时返回""
	 */
	public String calculate(String expression, int scale) {
		this.expression = expression.replace(" ", "");
		position = 0;
		try {
			BigDecimal result = parseSum();
			// Characters left over mean the formula is malformed. For example, "1+2)" stops at the
			// ) and returns "".
			if (position != this.expression.length()) {
				return "";
			}
			// For example, 70/(1.75*1.75) is 70/3.0625 = 22.857..., which gives "22.86" with scale
			// 2.
			return result.setScale(scale, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			// This catches empty input or a trailing operator (index out of bounds), a token that
			// is not a number (NumberFormatException) and division by zero (ArithmeticException),
			// and each returns "".
			CommonUtils.logError(UtilHelper.class, "calculate", e);
			return "";
		}
	}

	// 加减
	private BigDecimal parseSum() {
		BigDecimal value = parseProduct();
		while (position < expression.length()) {
			char operator = expression.charAt(position);
			if (operator == '+') {
				position++;
				value = value.add(parseProduct());
			} else if (operator == '-') {
				position++;
				value = value.subtract(parseProduct());
			} else {
				break;
			}
		}
		return value;
	}

	// 乘除
	private BigDecimal parseProduct() {
		BigDecimal value = parseFactor();
		while (position < expression.length()) {
			char operator = expression.charAt(position);
			if (operator == '*') {
				position++;
				value = value.multiply(parseFactor());
			} else if (operator == '/') {
				position++;
				// DECIMAL64 keeps 16 significant digits, so a quotient that never ends, such as
				// 1/3, does not throw. Multiplication stays exact.
				value = value.divide(parseFactor(), MathContext.DECIMAL64);
			} else {
				break;
			}
		}
		return value;
	}

	// 数字、括号、正负号
	private BigDecimal parseFactor() {
		char c = expression.charAt(position);
		// Signs recurse, so "--2" gives 2 and "2*-3" gives -6.
		if (c == '-') {
			position++;
			return parseFactor().negate();
		}
		if (c == '+') {
			position++;
			return parseFactor();
		}
		if (c == '(') {
			position++;
			BigDecimal value = parseSum();
			if (expression.charAt(position) != ')') {
				throw new IllegalArgumentException(expression);
			}
			position++;
			return value;
		}
		int start = position;
		// Several dots pass this scan but are then rejected by BigDecimal, so "1.2.3" ends as "".
		while (position < expression.length()
				&& (Character.isDigit(expression.charAt(position)) || expression.charAt(position) == '.')) {
			position++;
		}
		return new BigDecimal(expression.substring(start, position));
	}
}
