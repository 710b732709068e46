// Stand-in for Minecraft: a seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Unlike Minecraft's RandomSource, this stub has no nextLong, nextBoolean or nextGaussian.
 */
public interface RandomSource {
    // create(seed)
    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double m_188500_() {
                return r.nextDouble();
            }

            public float m_188501_() {
                return r.nextFloat();
            }

            public int m_188503_(int bound) {
                return r.nextInt(bound);
            }
        };
    }

    // nextDouble
    double m_188500_();

    // nextFloat
    float m_188501_();

    // nextInt(bound)
    int m_188503_(int bound);
}
