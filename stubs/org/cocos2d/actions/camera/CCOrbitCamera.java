// Stand-in for the cocos2d-android engine (see README): turns the camera round the node (the card flip);
// with nothing drawn it only takes its time.
package org.cocos2d.actions.camera;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCOrbitCamera extends CCFiniteTimeAction {

	protected CCOrbitCamera(float duration) {
		super(duration);
	}

	public static CCOrbitCamera action(float duration, float radius, float deltaRadius, float angleZ,
			float deltaAngleZ, float angleX, float deltaAngleX) {
		return new CCOrbitCamera(duration);
	}
}
