/*
 * Detects overlap between two bodies with a separating-axis test on two axes taken from each body.
 * On a hit it fills a contact record with the pair, the push-out normal, the depth and a contact
 * point. resolve then uses that record: it pushes the bodies apart, applies a restitution impulse
 * along the normal, and applies a clamped friction impulse along the tangent. checkCollision must
 * succeed on a contact before resolve is called, because resolve reads the fields checkCollision
 * writes.
 */
package com.brisator.physics;

public class PhysicsContact {
    /**
     * Set by checkCollision; resolve does nothing while either body is null, as after
     * construction.
     */
    public PhysicsBody bodyA;
    public PhysicsBody bodyB;
    /**
     * Points from bodyA toward bodyB, because checkCollision picks its sign from the
     * centre-to-centre direction.
     */
    public Vec2 normal;
    public float penetration;
    public Vec2 contactPoint;

    public PhysicsContact() {
        this.normal = new Vec2();
        this.penetration = 0f;
        this.contactPoint = new Vec2();
    }

    /**
     * Returns false as soon as one axis separates the projections, leaving outContact unchanged;
     * otherwise it keeps the axis with the least overlap. Example: on one axis A spans [0,10] and
     * B spans [8,20], so the overlap is 10-8=2 and its middle is (10+8)/2=9.
     */
    public static boolean checkCollision(PhysicsBody a, PhysicsBody b, PhysicsContact outContact) {
        Vec2[] vertsA = a.getVertices();
        Vec2[] vertsB = b.getVertices();

        Vec2[] axesA = a.getAxes();
        Vec2[] axesB = b.getAxes();

        Vec2[] testAxes = new Vec2[] { axesA[0], axesA[1], axesB[0], axesB[1] };

        float minOverlap = Float.MAX_VALUE;
        Vec2 smallestAxis = null;
        int smallestIndex = 0;
        // Middle of the overlapping interval on each axis, used later to place the contact point.
        float[] overlapMiddle = new float[testAxes.length];

        for (int i = 0; i < testAxes.length; i++) {
            Vec2 axis = testAxes[i];
            float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE;
            for (Vec2 v : vertsA) {
                float proj = v.dot(axis);
                if (proj < minA) minA = proj;
                if (proj > maxA) maxA = proj;
            }

            float minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
            for (Vec2 v : vertsB) {
                float proj = v.dot(axis);
                if (proj < minB) minB = proj;
                if (proj > maxB) maxB = proj;
            }

            // Touching intervals, where maxA equals minB, count as overlapping with zero depth.
            if (maxA < minB || maxB < minA) {
                return false;
            } else {
                float overlap = Math.min(maxA, maxB) - Math.max(minA, minB);
                overlapMiddle[i] = (Math.min(maxA, maxB) + Math.max(minA, minB)) * 0.5f;
                if (overlap < minOverlap) {
                    minOverlap = overlap;
                    smallestAxis = axis;
                    smallestIndex = i;
                }
            }
        }

        // smallestAxis stays null only if no overlap compared below Float.MAX_VALUE, for example
        // with NaN projections.
        if (smallestAxis == null) return false;

        outContact.bodyA = a;
        outContact.bodyB = b;
        outContact.penetration = minOverlap;

        Vec2 dir = Vec2.sub(b.pos, a.pos);
        if (dir.dot(smallestAxis) < 0) {
            // Flip direction so the normal points from A to B
            outContact.normal.set(-smallestAxis.x, -smallestAxis.y);
        } else {
            outContact.normal.set(smallestAxis.x, smallestAxis.y);
        }

        // The contact point is the middle of the overlap along the two axes of the box that gives the normal
        int first = smallestIndex < 2 ? 0 : 2;
        outContact.contactPoint.set(Vec2.add(Vec2.mul(testAxes[first], overlapMiddle[first]), Vec2.mul(testAxes[first + 1], overlapMiddle[first + 1])));
        return true;
    }

    public void resolve(float dt) {
        if (bodyA == null || bodyB == null) return;
        if ((bodyA.isStatic || bodyA.isDragged) && (bodyB.isStatic || bodyB.isDragged)) return;

        // Static or dragged bodies get zero inverse mass and inertia, so corrections and impulses
        // leave them in place and the other body takes the whole response.
        float invMassA = (bodyA.isStatic || bodyA.isDragged) ? 0 : bodyA.invMass;
        float invMassB = (bodyB.isStatic || bodyB.isDragged) ? 0 : bodyB.invMass;
        float invInertiaA = (bodyA.isStatic || bodyA.isDragged) ? 0 : bodyA.invInertia;
        float invInertiaB = (bodyB.isStatic || bodyB.isDragged) ? 0 : bodyB.invInertia;

        float totalInvMass = invMassA + invMassB;
        if (totalInvMass <= 0f) return;

        // 1. Position Correction (Baumgarte Stabilization)
        float percent = 0.65f; // Aggressive penetration correction to prevent overlap artifacts
        float slop = 0.02f; // Allow small amount of visual clipping to avoid jitter
        // Example: penetration 0.1, slop 0.02 and both inverse masses 1 give (0.08/2)*0.65 =
        // 0.026, so A moves 0.026 against the normal and B moves 0.026 along it.
        float correctionMag = (Math.max(penetration - slop, 0f) / totalInvMass) * percent;
        Vec2 correction = Vec2.mul(normal, correctionMag);

        if (!bodyA.isStatic && !bodyA.isDragged) bodyA.pos.sub(Vec2.mul(correction, invMassA));
        if (!bodyB.isStatic && !bodyB.isDragged) bodyB.pos.add(Vec2.mul(correction, invMassB));

        // 2. Rotational Velocity Resolution
        Vec2 rA = Vec2.sub(contactPoint, bodyA.pos);
        Vec2 rB = Vec2.sub(contactPoint, bodyB.pos);

        Vec2 ptVelA = Vec2.add(bodyA.vel, Vec2.cross(bodyA.angularVel, rA));
        Vec2 ptVelB = Vec2.add(bodyB.vel, Vec2.cross(bodyB.angularVel, rB));

        Vec2 relVel = Vec2.sub(ptVelB, ptVelA);
        float velAlongNormal = relVel.dot(normal);

        if (velAlongNormal > 0) return; // Separating

        float impactSpeed = Math.abs(velAlongNormal);

        // Squishiness logic
        bodyA.applyImpactSquash(impactSpeed, normal);
        bodyB.applyImpactSquash(impactSpeed, normal);

        // Normal Impulse Magnitude
        float e = Math.min(bodyA.restitution, bodyB.restitution);
        float rACrossN = rA.cross(normal);
        float rBCrossN = rB.cross(normal);
        float invMassNormal = totalInvMass + (rACrossN * rACrossN) * invInertiaA + (rBCrossN * rBCrossN) * invInertiaB;

        if (invMassNormal <= 0) return;

        float j = -(1.0f + e) * velAlongNormal / invMassNormal;
        Vec2 impulse = Vec2.mul(normal, j);

        if (!bodyA.isStatic && !bodyA.isDragged) bodyA.applyImpulse(Vec2.mul(impulse, -1.0f), rA);
        if (!bodyB.isStatic && !bodyB.isDragged) bodyB.applyImpulse(impulse, rB);

        // 3. Friction Impulse
        Vec2 tangent = Vec2.sub(relVel, Vec2.mul(normal, velAlongNormal));
        float tangentMag = tangent.length();
        if (tangentMag > 0.0001f) {
            tangent.mul(1.0f / tangentMag);
            float rACrossT = rA.cross(tangent);
            float rBCrossT = rB.cross(tangent);
            float invMassTangent = totalInvMass + (rACrossT * rACrossT) * invInertiaA + (rBCrossT * rBCrossT) * invInertiaB;

            if (invMassTangent > 0) {
                float jt = -relVel.dot(tangent) / invMassTangent;

                // Friction coefficient
                float mu = (float) Math.sqrt(bodyA.friction * bodyB.friction);
                float maxFriction = mu * j;

                jt = Math.max(-maxFriction, Math.min(maxFriction, jt));
                Vec2 frictionImpulse = Vec2.mul(tangent, jt);

                if (!bodyA.isStatic && !bodyA.isDragged) bodyA.applyImpulse(Vec2.mul(frictionImpulse, -1.0f), rA);
                if (!bodyB.isStatic && !bodyB.isDragged) bodyB.applyImpulse(frictionImpulse, rB);
            }
        }
    }
}
