/*
 * Checks PhysicsContact between two bodies: checkCollision fills a reused contact with
 * penetration, a normal from A to B and a contact point. resolve then pushes the bodies apart and
 * applies a bounce scaled by restitution. A dragged body acts as immovable, and separating bodies
 * are left alone.
 */
package com.brisator.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PhysicsContactTest {
    /**
     * One contact object is filled again by each checkCollision call.
     */
    private final PhysicsContact contact = new PhysicsContact();

    /**
     * A 10 by 10 box centred at (x, y), so boxes touch when their centres are 10 or less apart on
     * both axes.
     */
    private static PhysicsBody box(float x, float y, float velX) {
        PhysicsBody body = new PhysicsBody(x, y, 10, 10);
        body.vel.set(velX, 0);
        body.restitution = 0.5F;
        return body;
    }

    @Test
    void separatedBoxesDoNotTouch() {
        // Centres 11 apart on x, or 11 apart on y, leave a gap.
        assertFalse(PhysicsContact.checkCollision(box(0, 0, 0), box(11, 0, 0), contact));
        assertFalse(PhysicsContact.checkCollision(box(0, 0, 0), box(7, 11, 0), contact));
    }

    @Test
    void overlappingBoxesGiveTheirPenetrationAndANormalFromAToB() {
        // Centres 8 apart give 10 - 8 = 2 px of overlap, and the normal points +x from A to B.
        assertTrue(PhysicsContact.checkCollision(box(0, 0, 0), box(8, 0, 0), contact));
        assertEquals(2, contact.penetration, 1e-4);
        assertEquals(1, contact.normal.x, 1e-6);
        // B 7 above gives 3 px of overlap and a normal pointing up, -y.
        assertTrue(PhysicsContact.checkCollision(box(0, 0, 0), box(0, -7, 0), contact));
        assertEquals(3, contact.penetration, 1e-4);
        assertEquals(-1, contact.normal.y, 1e-6);
    }

    @Test
    void theContactPointLiesInTheOverlapSoALandingOffCentreDoesNotSpin() {
        PhysicsBody wide = new PhysicsBody(0, 0, 200, 10);
        wide.setStatic(true);
        PhysicsBody small = box(80, -9.5F, 0);
        small.vel.set(0, 100);
        // The small box's bottom is at -4.5 and the wide one's top at -5, so the overlap is 0.5 px
        // deep.
        PhysicsContact.checkCollision(wide, small, contact);
        // The contact point lies at the small box's x and midway through the overlap, at -4.75, so
        // the landing applies no torque.
        assertEquals(80, contact.contactPoint.x, 1e-4);
        assertEquals(-4.75, contact.contactPoint.y, 1e-4);
        contact.resolve(0.016F);
        assertEquals(0, small.angularVel, 1e-6);
    }

    @Test
    void approachingBodiesArePushedApartAndBounceWithTheirRestitution() {
        PhysicsBody a = box(0, 0, 100);
        PhysicsBody b = box(9, 0, 0);
        PhysicsContact.checkCollision(a, b, contact);
        contact.resolve(0.016F);
        // Equal boxes closing at 100 with restitution 0.5 trade an impulse of (1 + 0.5) * 100 / 2
        // = 75 each: 100 - 75 = 25 and 0 + 75 = 75.
        assertEquals(25, a.vel.x, 1e-3);
        assertEquals(75, b.vel.x, 1e-3);
        // 1 px of overlap is corrected by 0.637 in total, split evenly: 0.3185 each way.
        assertEquals(-0.3185, a.pos.x, 1e-3);
        assertEquals(9.3185, b.pos.x, 1e-3);
    }

    @Test
    void aHeldBodyPushesWithoutBeingPushedAndSeparatingBodiesKeepTheirSpeed() {
        PhysicsBody held = box(0, 0, 100);
        held.isDragged = true;
        PhysicsBody hit = box(9, 0, 0);
        PhysicsContact.checkCollision(held, hit, contact);
        contact.resolve(0.016F);
        // The dragged body keeps its speed and place.
        assertEquals(100, held.vel.x);
        assertEquals(0, held.pos.x);
        // The hit box takes the whole bounce, (1 + 0.5) * 100 = 150.
        assertEquals(150, hit.vel.x, 1e-3);

        PhysicsBody leaving = box(0, 0, -100);
        PhysicsContact.checkCollision(leaving, box(9, 0, 0), contact);
        contact.resolve(0.016F);
        // A box moving away from its neighbour gets no impulse.
        assertEquals(-100, leaving.vel.x);
    }
}
