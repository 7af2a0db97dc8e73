// Stand-in for an analytics library internal that TaskRunner names; only the members it calls.
package h3;

import android.app.job.JobParameters;

// Implemented by the job service; TaskRunner casts the service to it.
public interface o2_2 {
    void b(JobParameters params);
}
