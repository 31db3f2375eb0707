/*
 * A mutable 2D float vector: the instance methods overwrite this vector and return it so calls can
 * be chained, while the static methods return a new vector and leave their arguments unchanged.
 */
package com.brisator.physics;

public class Vec2 {
    public float x;
    public float y;

    public Vec2() {
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vec2 set(Vec2 other) {
        return set(other.x, other.y);
    }

    public Vec2 add(Vec2 other) {
        return set(x + other.x, y + other.y);
    }

    public Vec2 sub(Vec2 other) {
        return set(x - other.x, y - other.y);
    }

    public Vec2 mul(float scalar) {
        return set(x * scalar, y * scalar);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float dot(Vec2 other) {
        return x * other.x + y * other.y;
    }

    /**
     * The scalar 2D cross product (z of the 3D cross product).
     */
    public float cross(Vec2 other) {
        // (1, 0) cross (0, 1) is 1 and (0, 1) cross (1, 0) is -1; the result is 0 for parallel
        // vectors.
        return x * other.y - y * other.x;
    }

    public static Vec2 add(Vec2 a, Vec2 b) {
        return new Vec2(a.x + b.x, a.y + b.y);
    }

    public static Vec2 sub(Vec2 a, Vec2 b) {
        return new Vec2(a.x - b.x, a.y - b.y);
    }

    public static Vec2 mul(Vec2 v, float scalar) {
        return new Vec2(v.x * scalar, v.y * scalar);
    }

    /**
     * Cross product of an angular velocity w with a lever arm r: the point's linear velocity.
     */
    public static Vec2 cross(float w, Vec2 r) {
        // For w = 2 and r = (3, 0) this gives (0, 6), which is at right angles to the arm, with a
        // speed of w times the arm's length.
        return new Vec2(-w * r.y, w * r.x);
    }
}
