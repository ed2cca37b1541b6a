// Stands in for the device's OpenGL ES 1 context (GL10), which the host (Robolectric) has not:
// every call is accepted; glGenTextures hands out texture ids, the other calls are ignored, and
// the queries answer 0.
package com.belsarel.android.overkill.Game;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class StandInGL implements InvocationHandler {
	private int lastTextureId = 0;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new StandInGL());
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		if (method.getName().equals("glGenTextures")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof IntBuffer)
					((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++lastTextureId);
				else
					((int[]) args[1])[(Integer) args[2] + i] = ++lastTextureId;
			}
		}
		if (method.getDeclaringClass() == Object.class)
			return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "StandInGL";
		Class<?> type = method.getReturnType();
		// Methods that return objects, such as glGetString, give null here, while a real GL10
		// context returns the driver's strings.
		return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null;
	}
}
