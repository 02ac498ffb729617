/*
 * Computes a batch of simulation runs one after another on its own thread. It waits on a shared
 * lock between runs, then notifies a completion observer and writes the simulation file.
 */
package hec.client;

import hec.model.SimulationRun;

class RunComputeThread extends Thread {

    final RunTreeContainer computer;
    final Object lock;
    final SimulationRun[] runs;
    final int runOption;
    final boolean saveFlag;
    final RunObserver startObserver;
    final RunObserver completeObserver;

    RunComputeThread(RunTreeContainer computer, String name, Object lock, SimulationRun[] runs,
                     int runOption, boolean saveFlag, RunObserver startObserver, RunObserver completeObserver) {
        super(name);
        this.computer = computer;
        this.lock = lock;
        this.runs = runs;
        this.runOption = runOption;
        this.saveFlag = saveFlag;
        this.startObserver = startObserver;
        this.completeObserver = completeObserver;
    }

    @Override
    public synchronized void run() {
        // The whole loop holds the shared lock. Because wait releases the lock while it blocks,
        // another thread must take the lock and call notify before the next run starts.
        synchronized (lock) {
            for (int i = 0; i < runs.length; ++i) {
                // Cancellation is checked before each run. Once it is set, the remaining runs are
                // skipped, but the completion observer is still called.
                if (!RunTreeContainer.isComputeCanceled(computer)) {
                    computer.computeRun(runs[i], runOption, saveFlag);

                    if (computer._progress != null) {
                        computer._progress.addRunObserver(startObserver);
                    }

                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        System.out.println("InterruptedException " + e);
                    }
                } else {
                    break;
                }
            }
            if (completeObserver != null) {
                completeObserver.runComplete(null);
            }
        }
        // The file is written after the lock is released, including when the batch was canceled.
        computer._simulation.writeFile(computer._simulation.getIdentifier());
    }
}
