/*
 * Stand-in for com.google.android.gms.internal.ads.zzcj of Google Mobile Ads (play-services-ads),
 * which is not served. It holds only the int fields that the classes of package unnamed read and
 * write.
 */
package com.google.android.gms.internal.ads;

public class zzcj {
    public int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T;
    public int U, V, W, X, Y, Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM;
    public int aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag;
    public int ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax, ay, az, b;
    public int bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT;
    public int bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
    public int bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD, cE, cF, cG;
    public int ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct;
    public int cu, cv, cw, cx, cy, cz, d, e, f, g, h, i, j, k, l, m, n, o, p, q;
    public int r, s, t, u, v, w, x, y, z;
}
