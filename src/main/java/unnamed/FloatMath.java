/*
 * Float helpers for angle conversion, trigonometry in degrees, absolute value and rounding, plus
 * an arctangent built from a rational approximation without calling Math.atan.
 */
package unnamed;

public class FloatMath {
	public static float sinDegreesInt(int degrees) {
		return (float)Math.sin(toRadians(degrees));
	}

	public static float cosDegreesInt(int degrees) {
		return (float)Math.cos(toRadians(degrees));
	}

	/**
	 * 0.01745 approximates pi/180; 90 degrees maps to 1.5705.
	 */
	public static float toRadians(float degrees) {
		return 0.01745F * degrees;
	}

	public static float toDegrees(float radians) {
		return 57.29578F * radians;
	}

	public static float abs(float value) {
		return value > 0.0F?value:-value;
	}

	public static float round(float value) {
		return value > 0.0F ? value + 0.5F : value - 0.5F;
	}
	
	public static float sinDegrees(float degrees) {
		return (float)Math.sin(toRadians(degrees));
	}

	public static float cosDegrees(float degrees) {
		return (float)Math.cos(toRadians(degrees));
	}
	public static float sqrt(float value) {
		return (float)Math.sqrt(value);
	}
	// Rational approximation of atan, used for arguments up to tan(22.5 degrees)
	public static float atanRatio(float ratio) {
		float squared = ratio * ratio;
		float numerator =
			(((0.16154F * squared + 0.26846F) * squared + 0.1153F) * squared + 0.17804F) * squared + 0.89679F;
		float denominator =
			squared * ((((0.58957F + squared) * squared + 0.53627F) * squared + 0.16668F) * squared + 0.20793F)
				+ 0.89679F;
		return numerator / denominator * ratio;
	}

	public static float atanPositive(float value) {
		// Three ranges keep atanRatio's argument within tan(22.5 degrees): above 2.41421 it uses
		// pi/2 minus atan(1/x), in between pi/4 plus atan((x-1)/(x+1)); x = 1 gives 0.7854 +
		// atanRatio(0) = 0.7854.
		return value < 0.41421F ? atanRatio(value) : (value > 2.41421F ? 1.5708F - atanRatio(1.0F / value) : 0.7854F + atanRatio((value - 1.0F) / (1.0F + value)));
	}

	public static float atan(float value) {
		// Odd symmetry: negative inputs are mirrored, so atan(-1) is -0.7854.
		return value > 0.0F ? atanPositive(value) : -atanPositive(-value);
	}
}
