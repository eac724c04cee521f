/*
 * Stand-in for the UC game SDK's FeatureSwitch (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private final String switches;

	public FeatureSwitch(boolean first, boolean second) {
		switches = first + "," + second;
	}

	@Override
	public String toString() {
		return switches;
	}
}
