/*
 * Stand-in for the GPU, which this machine lacks: a GL10 that answers every call with a default
 * (0, false or null) and hands out fresh texture names from glGenTextures. It draws nothing.
 */
package com.tg.games.stubs;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class StubGL {
	public static GL10 create() {
		final int[] lastName = {0};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						int count = (Integer) args[0];
						int[] names = (int[]) args[1];
						int offset = (Integer) args[2];
						for (int i = 0; i < count; i++)
							names[offset + i] = ++lastName[0];
						return null;
					}
					Class<?> type = method.getReturnType();
					if (type == int.class)
						return 0;
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					return null;
				});
	}
}
