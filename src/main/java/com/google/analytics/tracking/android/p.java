/*
 * Implementation of bm whose methods do nothing, except that a(boolean) stores its value in c and
 * a(double) stores its value in b, which starts at 100.0. e returns a new empty map on each call.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

final class p extends bm {
	final n a;
	private boolean c;
	private double b;

	p(n a) {
		this.b = 100.0;
		this.a = a;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(final String s) {
	}

	@Override
	public final void b(final String s) {
	}

	@Override
	public final Map<String, String> e(final String s) {
		return new HashMap<String, String>();
	}

	@Override
	public final void a(final boolean c) {
		this.c = c;
	}

	@Override
	public final void a(final double b) {
		this.b = b;
	}

	@Override
	public final void c(final String s) {
	}

	@Override
	public final void d(final String s) {
	}
}
