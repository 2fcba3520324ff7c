/*
 * Base class of the flex jobs: starts an in-process ZooKeeper and HBase cluster, flexes its
 * masters and region servers, waits until ZooKeeper shows the new counts and can check that the
 * cluster still serves data.
 */
package org.apache.slider.providers.hbase.minicluster

import groovy.transform.CompileStatic
import groovy.util.logging.Slf4j
import org.apache.hadoop.conf.Configuration
import org.apache.hadoop.hbase.HBaseConfiguration
import org.apache.hadoop.hbase.HConstants
import org.apache.hadoop.hbase.LocalHBaseCluster
import org.apache.hadoop.hbase.TableName
import org.apache.hadoop.hbase.client.ColumnFamilyDescriptorBuilder
import org.apache.hadoop.hbase.client.Connection
import org.apache.hadoop.hbase.client.ConnectionFactory
import org.apache.hadoop.hbase.client.Get
import org.apache.hadoop.hbase.client.Put
import org.apache.hadoop.hbase.client.Table
import org.apache.hadoop.hbase.client.TableDescriptorBuilder
import org.apache.hadoop.hbase.util.Bytes
import org.apache.hadoop.hbase.zookeeper.MiniZooKeeperCluster
import org.apache.hadoop.hbase.zookeeper.ZKUtil
import org.apache.hadoop.hbase.zookeeper.ZKWatcher
import org.apache.hadoop.hbase.zookeeper.ZNodePaths
import org.apache.hadoop.metrics2.lib.DefaultMetricsSystem

@CompileStatic
@Slf4j
abstract class HBaseMiniClusterTestBase {

  static final long CLUSTER_WAIT_MILLIS = 120000

  /**
   * Start {@code masters} masters and {@code workers} region servers, flex them to
   * {@code masterFlexTarget} and {@code flexTarget}, then check data if {@code testHBaseAfter}.
   * An empty {@code clustername} stands for the test class's simple name, lower-cased.
   * @return true if the cluster reached each size and the data check held
   */
  boolean flexHBaseClusterTestRun(String clustername, int masters, int masterFlexTarget,
      int workers, int flexTarget, boolean testHBaseAfter) {
    String name = clustername ?: getClass().simpleName.toLowerCase(Locale.ROOT)
    File dir = new File("target", name).absoluteFile
    dir.deleteDir()
    DefaultMetricsSystem.setMiniClusterMode(true)
    Configuration conf = HBaseConfiguration.create()
    conf.set(HConstants.HBASE_DIR, new File(dir, "hbase").toURI().toString())
    conf.set(HConstants.ZOOKEEPER_ZNODE_PARENT, "/" + name)
    conf.setBoolean(LocalHBaseCluster.ASSIGN_RANDOM_PORTS, true)
    conf.setInt(HConstants.MASTER_INFO_PORT, -1)
    conf.setInt(HConstants.REGIONSERVER_INFO_PORT, -1)
    MiniZooKeeperCluster zookeeper = new MiniZooKeeperCluster(conf)
    LocalHBaseCluster hbase = null
    ZKWatcher watcher = null
    try {
      conf.setInt(HConstants.ZOOKEEPER_CLIENT_PORT, zookeeper.startup(new File(dir, "zookeeper")))
      hbase = new LocalHBaseCluster(conf, masters, workers)
      // started thread by thread: LocalHBaseCluster.startup() would block on master
      // initialisation, which never ends while there is no region server
      hbase.masters*.start()
      hbase.regionServers*.start()
      watcher = new ZKWatcher(conf, name, null)
      if (!waitForClusterSize(watcher, masters, workers)) {
        return false
      }
      log.info("Flexing masters {} -> {}, region servers {} -> {}",
          masters, masterFlexTarget, workers, flexTarget)
      for (int i = masters; i < masterFlexTarget; i++) {
        hbase.addMaster().start()
      }
      for (int i = workers; i < flexTarget; i++) {
        hbase.addRegionServer().start()
      }
      for (int i = workers; i > flexTarget; i--) {
        hbase.getRegionServer(i - 1).stop("flexed down")
      }
      return waitForClusterSize(watcher, masterFlexTarget, flexTarget) &&
          (!testHBaseAfter || putAndGetRow(conf, name))
    } finally {
      watcher?.close()
      hbase?.shutdown()
      hbase?.join()
      zookeeper.shutdown()
    }
  }

  /**
   * Wait until ZooKeeper shows an active master, the rest of {@code masters} as backups and
   * {@code workers} live region servers.
   */
  private static boolean waitForClusterSize(ZKWatcher watcher, int masters, int workers) {
    log.info("Waiting for {} masters and {} region servers", masters, workers)
    long end = System.currentTimeMillis() + CLUSTER_WAIT_MILLIS
    String seen = ""
    while (System.currentTimeMillis() < end) {
      ZNodePaths paths = watcher.getZNodePaths()
      boolean active = ZKUtil.checkExists(watcher, paths.masterAddressZNode) >= 0
      int backups = childCount(watcher, paths.backupMasterAddressesZNode)
      int regionServers = childCount(watcher, paths.rsZNode)
      seen = "active master: ${active}, backup masters: ${backups}, region servers: ${regionServers}"
      if (active && backups == masters - 1 && regionServers == workers) {
        log.info("Cluster reached {}", seen)
        return true
      }
      Thread.sleep(500)
    }
    log.error("Cluster did not reach {} masters and {} region servers; last seen {}",
        masters, workers, seen)
    return false
  }

  private static int childCount(ZKWatcher watcher, String znode) {
    ZKUtil.listChildrenNoWatch(watcher, znode)?.size() ?: 0
  }

  /** Create a table, put a row and check that a get returns its value. */
  private static boolean putAndGetRow(Configuration conf, String name) {
    byte[] family = Bytes.toBytes("f")
    byte[] row = Bytes.toBytes("row")
    byte[] value = Bytes.toBytes(name)
    TableName tableName = TableName.valueOf(name)
    Connection connection = ConnectionFactory.createConnection(conf)
    try {
      connection.admin.createTable(TableDescriptorBuilder.newBuilder(tableName)
          .setColumnFamily(ColumnFamilyDescriptorBuilder.of(family)).build())
      Table table = connection.getTable(tableName)
      table.put(new Put(row).addColumn(family, family, value))
      byte[] read = table.get(new Get(row)).getValue(family, family)
      log.info("Wrote {}, read back {}", Bytes.toString(value), Bytes.toString(read))
      return Bytes.equals(value, read)
    } finally {
      connection.close()
    }
  }
}
