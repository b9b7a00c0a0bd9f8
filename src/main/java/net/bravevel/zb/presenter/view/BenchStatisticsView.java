/*
 * Receives a single integer count to display as bench statistics.
 */
package net.bravevel.zb.presenter.view;

public interface BenchStatisticsView {

    void updateBenchStatistics(int statistics);

}
