/*
 * Holds the state of one rotatable 2D box in an impulse-based simulation: position, velocity,
 * angle, size and the inverse mass and inertia used in collision response. Mass, size and
 * static-flag changes all go through setMass, so the inverse values stay consistent with the
 * current fields. Geometry helpers return the rotated corners and the two separating axes of the
 * box, and test whether a point lies inside it. Impulses are ignored for bodies that are static or
 * being dragged. Squash factors are a visual effect that decays back toward 1.
 */
package com.brisator.physics;

public class PhysicsBody {
    /**
     * The counter is pre-incremented in the constructor, so the first body created gets id 1.
     */
    private static long ID_COUNTER = 0;
    public final long id;

    public Vec2 pos = new Vec2();
    /**
     * Set to the same point as pos at construction.
     */
    public Vec2 prevPos = new Vec2();
    public Vec2 vel = new Vec2();

    public float angle = 0.0f;
    public float prevAngle = 0.0f;
    public float angularVel = 0.0f;

    public float width = 20.0f;
    public float height = 20.0f;

    public float mass = 1.0f;
    /**
     * These derived values are zero for static bodies, so any formula that scales by them leaves
     * static bodies unmoved. Change them only through setMass, setSize or setStatic.
     */
    public float invMass = 1.0f;
    public float inertia = 1.0f;
    public float invInertia = 1.0f;

    public float restitution = 0.25f;
    public float friction = 0.35f;
    public float airDamping = 0.98f;
    public float soundPitchModifier = 1.0f;
    public int particleColor = 0xFFFFFFFF;

    // For Squash & Stretch
    public float squashX = 1.0f;
    /**
     * Both factors rest at 1.0. applyImpactSquash sets them within 0.65 to 1.4, and updateSquash
     * eases them back.
     */
    public float squashY = 1.0f;

    public boolean isStatic = false;
    public boolean isDragged = false;

    // Contact vector with the pointer if grabbed
    public Vec2 localGrabOffset = new Vec2();

    /**
     * Opaque attachment that this class never reads.
     */
    public Object userData;

    public PhysicsBody(float x, float y, float width, float height) {
        this.id = ++ID_COUNTER;
        this.pos.set(x, y);
        this.prevPos.set(x, y);
        this.width = width;
        this.height = height;
        // Called after width and height are assigned, so the initial inertia uses the real box
        // size.
        setMass(1.0f);
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        setMass(this.mass); // recalculate inertia
    }

    public void setMass(float m) {
        // Mass is floored at 0.05, which caps invMass at 20.
        this.mass = Math.max(0.05f, m);
        if (isStatic) {
            this.invMass = 0.0f;
            this.inertia = 0.0f;
            this.invInertia = 0.0f;
        } else {
            this.invMass = 1.0f / mass;
            // Uses the solid-rectangle moment of inertia. For a 20×20 box of mass 1: 800 / 12 ≈
            // 66.7, so invInertia ≈ 0.015. The 0.01 floor guards tiny boxes.
            this.inertia = (mass / 12.0f) * (width * width + height * height); // box moment of inertia
            this.invInertia = 1.0f / Math.max(0.01f, inertia);
        }
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
        // setMass is re-run so the inverse values are zeroed or restored to match the new flag.
        setMass(this.mass);
    }

    public void applyImpactSquash(float impactSpeed, Vec2 impactNormal) {
        if (impactSpeed < 60.0f) return;

        // The factor grows linearly from speed 60 and hits its 0.35 cap at speed 480. At speed 300
        // the factor is 0.2, so a floor hit gives squashY 0.8 and squashX 1.14.
        float factor = Math.min(0.35f, (impactSpeed - 60.0f) / 1200.0f);
        // If normal is mostly vertical (floor or ceiling), squash vertically and stretch horizontally
        if (Math.abs(impactNormal.y) > Math.abs(impactNormal.x)) {
            squashY = Math.max(0.65f, 1.0f - factor);
            squashX = Math.min(1.4f, 1.0f + factor * 0.7f);
        } else {
            // Wall hit, squash horizontally and stretch vertically
            squashX = Math.max(0.65f, 1.0f - factor);
            squashY = Math.min(1.4f, 1.0f + factor * 0.7f);
        }
    }

    public void updateSquash(float dt) {
        // Lerp squash values back to 1.0
        squashX += (1.0f - squashX) * Math.min(1.0f, dt * 16.0f);
        // Each call moves the factor a fraction min(1, dt × 16) of the way back to 1. At dt = 1/60
        // that is about 27% per call. At dt ≥ 1/16 it snaps straight to 1.
        squashY += (1.0f - squashY) * Math.min(1.0f, dt * 16.0f);
    }

    public Vec2[] getVertices() {
        Vec2[] verts = new Vec2[4];
        float hw = width * 0.5f;
        float hh = height * 0.5f;

        // Base local square coordinates
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);

        float[] lx = {-hw, hw, hw, -hw};
        // The local corners run around the box in order, and each is rotated by angle about pos.
        float[] ly = {-hh, -hh, hh, hh};

        for (int i = 0; i < 4; i++) {
            float rx = lx[i] * cos - ly[i] * sin;
            float ry = lx[i] * sin + ly[i] * cos;
            verts[i] = new Vec2(pos.x + rx, pos.y + ry);
        }
        return verts;
    }

    public Vec2[] getAxes() {
        // SAT orthogonal axes of a rectangle are the normal directions of two adjacent sides
        Vec2[] axes = new Vec2[2];
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        axes[0] = new Vec2(cos, sin); // x-axis of rectangle
        axes[1] = new Vec2(-sin, cos); // y-axis of rectangle
        return axes;
    }

    public boolean containsPoint(float px, float py) {
        // Transform point to relative local space
        float dx = px - pos.x;
        float dy = py - pos.y;

        // The point is rotated by the negative angle to undo the body's rotation, which turns the
        // test into an axis-aligned check. Points on an edge count as inside.
        float cos = (float) Math.cos(-angle);
        float sin = (float) Math.sin(-angle);

        float lx = dx * cos - dy * sin;
        float ly = dx * sin + dy * cos;

        float hw = width * 0.5f;
        float hh = height * 0.5f;

        return lx >= -hw && lx <= hw && ly >= -hh && ly <= hh;
    }

    public void applyImpulse(Vec2 impulse, Vec2 contactVector) {
        // Static and dragged bodies ignore impulses, so the pointer alone moves a dragged body.
        if (isStatic || isDragged) return;
        vel.add(Vec2.mul(impulse, invMass));
        // contactVector.cross(impulse) gives the angular impulse, which is scaled by invInertia to
        // change spin.
        float torqueImpulse = contactVector.cross(impulse);
        angularVel += torqueImpulse * invInertia;
    }

    public void applyLinearImpulse(Vec2 impulse) {
        if (isStatic || isDragged) return;
        vel.add(Vec2.mul(impulse, invMass));
    }

    public void applyTorqueImpulse(float torque) {
        if (isStatic || isDragged) return;
        angularVel += torque * invInertia;
    }
}
