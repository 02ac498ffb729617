/*
 * Maps world coordinates to pixels one to one, rounding to the nearest int: e2x(2.5) gives 3, and
 * x2e(3) gives 3.0.
 */
package hec.webedit.client;

import hec.geometry.IScale;

public class IdentityScale implements IScale {
    public int e2x(double e) {
	return (int) Math.round(e);
    }
    public int n2y(double n) { return (int) Math.round(n); }
    public double x2e(int x) { return x; }
    public double y2n(int y) { return y; }
    public IdentityScale() { super(); }

}
