// Stand-in for Mojang's Axis: rotations about the unit axes as org.joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);  // +X
    Axis f_252436_ = r -> new Quaternionf().rotationY(r);  // +Y

    /** Rotation by the given radians about this axis. */
    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
