/*
 * Runs a fixed-substep 2D simulation of bodies inside an axis-aligned box whose y axis grows
 * downward, with the floor at maxY. Each update splits the frame into subSteps. Each substep
 * applies gravity and damping, resolves every overlapping pair through PhysicsContact, then
 * integrates positions, bounces bodies off the four bounds, and nudges slow bodies on the floor
 * toward a flat resting angle. Static and dragged bodies are skipped throughout. Adds and removes
 * made while update runs, such as from the collision listener, are queued and applied when the
 * update ends, so the body list does not change mid-iteration.
 */
package com.brisator.physics;

import java.util.ArrayList;
import java.util.List;

public class PhysicsWorld {
    public float minX = 0f;
    public float minY = 0f;
    public float maxX = 200f;
    public float maxY = 200f;
    /**
     * Positive y pulls bodies toward maxY, which acts as the floor.
     */
    public Vec2 gravity = new Vec2(0, 600f); // Fast falling gravity
    /**
     * Base factors that update combines with each body's airDamping and raises to the elapsed
     * time.
     */
    public float linearDamping = 0.98f;
    public float angularDamping = 0.94f;
    /**
     * Divides each update's time step; higher values cost more pair checks per frame.
     */
    public int subSteps = 6; // Simulation sub-steps per update

    private final List<PhysicsBody> bodies = new ArrayList<>();
    private final List<PhysicsBody> pendingAdd = new ArrayList<>();
    private final List<PhysicsBody> pendingRemove = new ArrayList<>();
    /**
     * True while update runs; while set, addBody and removeBody go through the pending lists.
     */
    private boolean isUpdating = false;

    public interface CollisionListener {
        /**
         * impactSpeed is the magnitude of the pair's linear relative velocity, measured before the
         * contact is resolved. contactPoint and normal are the shared contact's vectors and are
         * overwritten by the next colliding pair, so a listener must copy them to keep them.
         */
        void onCollision(PhysicsBody bodyA, PhysicsBody bodyB, float impactSpeed, Vec2 contactPoint, Vec2 normal);
        /**
         * normal points from the wall into the box, and contactPoint lies on the wall line at the
         * body's centre coordinate; this is only called for impacts faster than 25.
         */
        void onWallCollision(PhysicsBody body, float impactSpeed, Vec2 normal, Vec2 contactPoint);
    }

    private CollisionListener collisionListener;

    public void setBounds(float minX, float minY, float maxX, float maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void setCollisionListener(CollisionListener listener) {
        this.collisionListener = listener;
    }

    /**
     * Ignores null and duplicates. During an update the body is queued instead, and one pending
     * removal entry for it is withdrawn.
     */
    public void addBody(PhysicsBody body) {
        if (body == null) return;
        if (isUpdating) {
            if (!pendingAdd.contains(body) && !bodies.contains(body)) {
                pendingAdd.add(body);
            }
            pendingRemove.remove(body);
        } else {
            if (!bodies.contains(body)) {
                bodies.add(body);
            }
        }
    }

    /**
     * During an update the removal is queued, and a queued addition of the body is dropped.
     */
    public void removeBody(PhysicsBody body) {
        if (body == null) return;
        if (isUpdating) {
            pendingRemove.add(body);
            pendingAdd.remove(body);
        } else {
            bodies.remove(body);
        }
    }

    public void clear() {
        bodies.clear();
        pendingAdd.clear();
        pendingRemove.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made through it during an update bypass the
     * pending queues.
     */
    public List<PhysicsBody> getBodies() {
        return bodies;
    }

    public PhysicsBody getBodyAt(float x, float y) {
        // Iterate in reverse for z-order checking
        for (int i = bodies.size() - 1; i >= 0; i--) {
            PhysicsBody body = bodies.get(i);
            if (body.containsPoint(x, y)) {
                return body;
            }
        }
        return null;
    }

    public void update(float deltaTime) {
        // Limit time step to avoid large jumps
        if (deltaTime <= 0 || deltaTime > 0.1f) {
            deltaTime = 0.016f;
        }

        // Set before the try, so the finally block always clears the flag and flushes pending
        // changes, even if a listener throws.
        isUpdating = true;
        float stepDt = deltaTime / subSteps;

        try {
            for (int step = 0; step < subSteps; step++) {
                // 1. Apply gravity and velocity damping
                int count = bodies.size();
                for (int i = 0; i < count; i++) {
                    // Stops early if the list shrank during the pass, for example through clear()
                    // called from inside the update.
                    if (i >= bodies.size()) break;
                    PhysicsBody body = bodies.get(i);
                    if (body.isStatic || body.isDragged) continue;

                    // Add gravity
                    body.vel.add(Vec2.mul(gravity, stepDt));

                    // Apply drag damping
                    float currentLinearDamping = (float) Math.pow(linearDamping * body.airDamping, subSteps * stepDt);
                    float currentAngularDamping = (float) Math.pow(angularDamping * body.airDamping, subSteps * stepDt);
                    body.vel.mul(currentLinearDamping);
                    body.angularVel *= currentAngularDamping;
                }

                // 2. Compute Collisions
                PhysicsContact contact = new PhysicsContact();
                for (int i = 0; i < bodies.size(); i++) {
                    PhysicsBody a = bodies.get(i);
                    for (int j = i + 1; j < bodies.size(); j++) {
                        PhysicsBody b = bodies.get(j);

                        // Pairs where neither body can move are skipped, matching the early return
                        // in resolve.
                        if ((a.isStatic || a.isDragged) && (b.isStatic || b.isDragged)) continue;

                        if (PhysicsContact.checkCollision(a, b, contact)) {
                            // Measured before resolve changes the velocities.
                            float relSpeed = Vec2.sub(b.vel, a.vel).length();
                            contact.resolve(stepDt);
                            
                            if (collisionListener != null) {
                                collisionListener.onCollision(a, b, relSpeed, contact.contactPoint, contact.normal);
                            }
                        }
                    }
                }

                // 3. Integrate velocities, check bounds collisions (walls & floor)
                for (int i = 0; i < bodies.size(); i++) {
                    PhysicsBody body = bodies.get(i);
                    if (body.isStatic || body.isDragged) continue;

                    // Integrate
                    body.prevPos.set(body.pos);
                    body.prevAngle = body.angle;
                    body.pos.add(Vec2.mul(body.vel, stepDt));
                    body.angle += body.angularVel * stepDt;

                    // Half-extents for boundaries, with a minimum size
                    float hw = Math.max(body.width * 0.5f, 7.5f);
                    float hh = Math.max(body.height * 0.5f, 7.5f);

                    // Floor collision at maxY
                    if (body.pos.y + hh > maxY) {
                        float impactVelY = Math.abs(body.vel.y);
                        body.pos.y = maxY - hh;
                        
                        if (body.vel.y > 0) {
                            // Trigger squash
                            body.applyImpactSquash(impactVelY, new Vec2(0, 1));
                            body.vel.y = -body.vel.y * body.restitution; // Bouncy rebound!
                            
                            // Calculate contact point velocity including spin
                            float contactVelXAtFloor = body.vel.x + (body.angularVel * hh);
                            
                            // Modest friction bounds for floor sliding
                            float floorFriction = 0.35f; 
                            float deltaVx = -contactVelXAtFloor * body.friction * floorFriction;
                            
                            body.vel.x += deltaVx;
                            body.angularVel += (deltaVx * 2.8f) / hh;
                            
                            // Impacts at or below 25 are handled without notifying the listener.
                            if (collisionListener != null && impactVelY > 25f) {
                                collisionListener.onWallCollision(body, impactVelY, new Vec2(0, -1), new Vec2(body.pos.x, maxY));
                            }
                        }
                    }
                    // Ceiling collision
                    if (body.pos.y - hh < minY) {
                        float impactVelY = Math.abs(body.vel.y);
                        body.pos.y = minY + hh;
                        if (body.vel.y < 0) {
                            body.applyImpactSquash(impactVelY, new Vec2(0, -1));
                            body.vel.y = -body.vel.y * body.restitution;
                            // Ceiling hits only damp the spin; no tangential friction is applied.
                            body.angularVel *= 0.85f;
                            if (collisionListener != null && impactVelY > 25f) {
                                collisionListener.onWallCollision(body, impactVelY, new Vec2(0, 1), new Vec2(body.pos.x, minY));
                            }
                        }
                    }
                    // Left wall
                    if (body.pos.x - hw < minX) {
                        float impactVelX = Math.abs(body.vel.x);
                        body.pos.x = minX + hw;
                        if (body.vel.x < 0) {
                            body.applyImpactSquash(impactVelX, new Vec2(1, 0));
                            body.vel.x = -body.vel.x * body.restitution;
                            
                            // The speed at the left-edge contact combines vertical velocity and
                            // spin, with the spin term's sign opposite to the right wall's.
                            float contactVelYAtWall = body.vel.y - (body.angularVel * hw);
                            float wallFriction = 0.35f;
                            float deltaVy = -contactVelYAtWall * body.friction * wallFriction;
                            
                            body.vel.y += deltaVy;
                            body.angularVel -= (deltaVy * 2.8f) / hw;
                            
                            if (collisionListener != null && impactVelX > 25f) {
                                collisionListener.onWallCollision(body, impactVelX, new Vec2(1, 0), new Vec2(minX, body.pos.y));
                            }
                        }
                    }
                    // Right wall
                    if (body.pos.x + hw > maxX) {
                        float impactVelX = Math.abs(body.vel.x);
                        body.pos.x = maxX - hw;
                        if (body.vel.x > 0) {
                            body.applyImpactSquash(impactVelX, new Vec2(-1, 0));
                            body.vel.x = -body.vel.x * body.restitution;
                            
                            float contactVelYAtWall = body.vel.y + (body.angularVel * hw);
                            float wallFriction = 0.35f;
                            float deltaVy = -contactVelYAtWall * body.friction * wallFriction;
                            
                            body.vel.y += deltaVy;
                            body.angularVel += (deltaVy * 2.8f) / hw;
                            
                            if (collisionListener != null && impactVelX > 25f) {
                                collisionListener.onWallCollision(body, impactVelX, new Vec2(-1, 0), new Vec2(maxX, body.pos.y));
                            }
                        }
                    }

                    // 4. Settle slow bodies resting on the floor onto their nearest side
                    if (body.pos.y + hh >= maxY - 2.5f && body.vel.length() < 35.0f && Math.abs(body.angularVel) < 4.0f) {
                        // Snap towards the nearest multiple of a quarter turn
                        float targetRightAngle = (float) Math.PI / 2.0f;
                        // Example: angle 1.2 gives round(1.2/1.5708)=1, so nearestDiff =
                        // 1.5708-1.2 ≈ 0.371. With stepDt ≈ 0.00267 the spin gains about
                        // 0.371*0.032 ≈ 0.0119 per substep.
                        float nearestDiff = Math.round(body.angle / targetRightAngle) * targetRightAngle - body.angle;
                        
                        // Rotate towards the resting angle proportional to dt
                        float snapForce = 12.0f * stepDt; // Smooth stable correction speed
                        body.angularVel += nearestDiff * snapForce;
                        
                        // Fast damping to settle and avoid walking/spinning issues
                        body.angularVel *= (float) Math.pow(0.85f, stepDt * 20.0f);
                    }
                }
            }
        } finally {
            isUpdating = false;
            // Process pending removals and additions
            if (!pendingRemove.isEmpty()) {
                bodies.removeAll(pendingRemove);
                pendingRemove.clear();
            }
            if (!pendingAdd.isEmpty()) {
                for (PhysicsBody b : pendingAdd) {
                    if (!bodies.contains(b)) {
                        bodies.add(b);
                    }
                }
                pendingAdd.clear();
            }
        }
    }
}
