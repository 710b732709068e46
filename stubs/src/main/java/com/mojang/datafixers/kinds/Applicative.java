// Stand-in for DataFixerUpper: combines boxed values; here one primitive, applying a function to all parts at once.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu {
    }

    // the parts in order; fn receives their unboxed values in the same order
    <R> App<F, R> apN(List<App<F, ?>> parts, Function<Object[], R> fn);
}
