/*
 * Builds a progress report for one parent item, identified by ciid, as a list of Progress entries.
 * Each entry pairs a tco_iid with a percentage p and a PD record. PD tracks n, the total count,
 * and i, the distinct indices already seen. push adds an index at most once, and calculateP turns
 * the count of seen indices into a whole percentage of n.
 */
package co.ixsavan.vieted.entities.query;

import java.util.ArrayList;

public class VideoQuery {

    public ArrayList<Progress> progress;
    public int ciid;

    public VideoQuery(ArrayList<Progress> progress, int ciid) {
        this.progress = progress;
        this.ciid = ciid;
    }

    public int getCiid() {
        return ciid;
    }

    public ArrayList<Progress> getProgress() {
        return progress;
    }

    public static class Progress {

        public int tco_iid;
        public int p;
        public PD pd;

        public Progress(int tco_iid, int p, PD pd) {
            this.tco_iid = tco_iid;
            this.p = p;
            this.pd = pd;
        }

        public int getP() {
            return p;
        }

        public PD getPd() {
            return pd;
        }

        public int getTco_iid() {
            return tco_iid;
        }
    }

    public static class PD {
        public int n;
        public ArrayList<Integer> i;

        public PD(int n, ArrayList<Integer> i) {
            this.n = n;
            this.i = i;
        }

        /**
         * Uses integer division, so the result is truncated. For example, n = 3 with two indices
         * gives 200 / 3 = 66. Returning early when n is 0 avoids division by zero, and a null list
         * counts as 0.
         */
        public int calculateP() {
            int p = 0;

            if (n == 0) {
                return 0;
            }

            if (i != null) {
                p = i.size() * 100 / n;
            }

            return p;
        }


        public ArrayList<Integer> getI() {
            return i;
        }

        public int getN() {
            return n;
        }

        /**
         * Creates the list on first use. Each Integer is unboxed before comparing with value, so
         * the comparison is numeric. The scan is linear. Returns true only when value was newly
         * added, and false for a duplicate.
         */
        public boolean push(int value) {
            if (i == null) {
                i = new ArrayList<>();
            }

            boolean isExist = false;
            for (Integer item : i) {
                if (item == value) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                i.add(value);
            }

            return !isExist;
        }
    }

}
