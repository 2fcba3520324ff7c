/*
 * Runs one HBase mini-cluster flexing scenario through the inherited helper, and passes only if
 * that helper reports success.
 */
package org.apache.slider.providers.hbase.minicluster.flexing

import groovy.transform.CompileStatic
import groovy.util.logging.Slf4j
import org.apache.slider.providers.hbase.minicluster.HBaseMiniClusterTestBase
import org.junit.Test

@CompileStatic
@Slf4j
class TestClusterFlex2DownTo1 extends HBaseMiniClusterTestBase {
    @Test
    public void testClusterFlex2DownTo1() throws Throwable {
        // Groovy truth applies here, so a false, null or zero result fails the test.
        assert flexHBaseClusterTestRun("", 1, 1, 2, 1, false)
    }
}
