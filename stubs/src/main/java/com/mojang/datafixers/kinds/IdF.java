// Stand-in for DataFixerUpper: the identity box (a value that is always there); only its marker is used.
package com.mojang.datafixers.kinds;

public final class IdF<A> implements App<IdF.Mu, A> {
    public static final class Mu implements K1 {
    }
}
