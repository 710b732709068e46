// Stand-in for DataFixerUpper: marker of a type constructor.
package com.mojang.datafixers.kinds;

public interface K1 {
}
