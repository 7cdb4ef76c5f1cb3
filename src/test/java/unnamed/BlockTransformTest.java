/*
 * Checks that five BlockTransform implementations each change the public int fields of the zzcj
 * state they hold, and that no two end in the same state. Every state starts from the same
 * pseudo-random fill, seeded with 7, so differences come only from the transforms, and snapshot
 * renders the fields as name=value text for comparison.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.internal.ads.zzcj;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

public class BlockTransformTest {

    private static zzcj seeded() throws Exception {
        zzcj state = new zzcj();
        Random random = new Random(7);
        // getFields covers public fields only; setInt throws if one of them is final or cannot
        // take an int.
        for (Field f : zzcj.class.getFields()) {
            f.setInt(state, random.nextInt());
        }
        return state;
    }

    private static String snapshot(zzcj state) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Field f : zzcj.class.getFields()) {
            s.append(f.getName()).append('=').append(f.getInt(state)).append(' ');
        }
        return s.toString();
    }

    // Each class, held as a BlockTransform, runs its own circuit on the state it was given.
    @Test
    public void eachTransformChangesItsOwnStateByItsOwnCircuit() throws Exception {
        zzcj[] states = new zzcj[5];
        for (int i = 0; i < states.length; i++) {
            states[i] = seeded();
        }
        // A fresh seeded state stands for the start, since each state in the array is changed in
        // place.
        String before = snapshot(seeded());
        BlockTransform[] transforms = {
                new BitsliceProcessor(states[0], new AccessMarker()),
                new BitslicedBlockCipher(states[1], new AccessMarker()),
                new BitslicedCipherStep(states[2], new AccessMarker()),
                new StateMixer(states[3], new AccessMarker()),
                new StateMixer2(states[4], new AccessMarker())};
        Set<String> results = new HashSet<>();
        for (int i = 0; i < transforms.length; i++) {
            // Input and output are zero blocks; only the state's fields are compared, never the
            // output bytes.
            transforms[i].processBlock(new byte[16], new byte[16]);
            String after = snapshot(states[i]);
            assertNotEquals(before, after);
            results.add(after);
        }
        // Five distinct snapshots mean no two transforms left the same state; on failure the
        // message lists them.
        assertEquals(Arrays.toString(results.toArray()), 5, results.size());
    }
}
