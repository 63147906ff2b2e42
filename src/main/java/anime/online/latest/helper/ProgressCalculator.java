package anime.online.latest.helper;

public class ProgressCalculator {



    // progress scaled to 0..10000 (hundredths of a percent)
    public int calculatePercent(long done,long total)
    {

        Double progress = 0d;

        // Example: done 512 of total 2048 gives 2500, i.e. 25.00%. With total 0 the result is NaN
        // (0 after intValue) or Infinity (Integer.MAX_VALUE).
        progress = ((double)done/total)*10000;

        return progress.intValue();

    }
}
