// Stand-in for DataFixerUpper: the optional box (a value that may be absent); only its marker is used.
package com.mojang.datafixers.kinds;

public final class OptionalBox<A> implements App<OptionalBox.Mu, A> {
    public static final class Mu implements K1 {
    }
}
