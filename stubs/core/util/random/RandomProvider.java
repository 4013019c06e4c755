// Stand-in for a shared random-number helper (not served here): random ints between two bounds, both included.
package core.util.random;

import java.util.Random;

public class RandomProvider {
    private static final RandomProvider INSTANCE = new RandomProvider();
    private final Random random = new Random();

    public static RandomProvider getInstance() {
        return INSTANCE;
    }

    public int nextInt(int start, int stop) {
        return start + random.nextInt(stop - start + 1);
    }
}
