/*
 * Creates and versions the app's local SQLite store. The helper opens a database file under a
 * fixed name and schema version, builds twelve tables on first open, and fills several of them
 * with fixed lookup and template rows. The seeded tables link by value: each catalog_message row
 * carries a kindType code and a messageType code that match the code columns of the kindType and
 * messageType tables. On a version change, onUpgrade drops seven tables and reruns onCreate. The
 * IF NOT EXISTS clauses and delete-then-insert steps in onCreate let the other five tables keep
 * user rows while their seeded rows are replaced.
 */
package com.qt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The class is final. Callers reach the database through the SQLiteOpenHelper getters, which run
 * onCreate or onUpgrade on first open as needed.
 */
public final class SmsMessageDatabaseHelper extends SQLiteOpenHelper {
  /**
   * File name inside the app's database directory; changing it opens a new, empty database instead
   * of the existing one.
   */
  private static final String DATABASE_NAME = "MiSMS.db";
  /**
   * Stored in the database file. When an existing file holds a lower number, SQLiteOpenHelper
   * calls onUpgrade, so raising this value is what applies schema changes to installed copies; for
   * example, a file at 15 opened with 16 runs onUpgrade(db, 15, 16).
   */
  private static final int DATABASE_VERSION = 16;

  public SmsMessageDatabaseHelper(Context context) {
    // The null factory makes SQLiteOpenHelper use its default cursor factory.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Runs when the file has no schema yet, and again from onUpgrade. SQLiteOpenHelper wraps it in a
   * transaction, so an exception from any statement rolls back every table and row made here. The
   * CREATE statements must come before the seeding inserts, since each insert names a table made
   * above.
   */
  @Override
  public final void onCreate(SQLiteDatabase sqlitedatabase) {
    // _id is TEXT with no autoincrement, so the caller supplies the key, and a second insert with
    // the same _id fails the primary key. Status flags are stored as TEXT codes: a new row starts
    // with isSent and isDelivery at '-1', and the other flag columns at '0'.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS sendSMSHis(_id TEXT NOT NULL PRIMARY KEY" +
                 ",SendTime TEXT, ContactNumber TEXT NOT NULL, DisplayName TEXT, SMSBody TEXT " +
                 ",isHandle TEXT DEFAULT '0', isSent TEXT DEFAULT '-1', isDelivery TEXT DEFAULT '-1'" +
                 ", isReply TEXT DEFAULT '0',executeType TEXT DEFAULT '0', executeTime TEXT" +
                 ", smsType TEXT DEFAULT '0', sysSmsId TEXT DEFAULT '0')");

    // Template library. The positional inserts below fill _id, contentId, content, messageType,
    // kindType, messageSource, isEdited and isCollected in that order, so adding or reordering
    // columns would shift every seeded value.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS catalog_message (" +
                 "_id INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT" +
                 ",contentId TEXT, content TEXT, messageType TEXT DEFAULT '-1'" +
                 ", kindType TEXT DEFAULT '-1', messageSource TEXT, isEdited TEXT DEFAULT '0'" +
                 ", isCollected  TEXT DEFAULT '0')");
    // Message-type labels scoped by kindType. The same messageType code means different things
    // under different kindType values, so a lookup needs both codes.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS messageType(" +
                    "_id INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT" +
                    ",messageType TEXT, messageTypeValue TEXT, kindType TEXT, typeSource TEXT)");
    // Maps kindType codes to labels; typeSource marks the rows this helper seeds ('catalog').
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS kindType(" +
                    "_id INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT" +
                    ",kindType TEXT, kindTypeValue TEXT, typeSource TEXT)");
    // onUpgrade drops this table, so its rows do not survive a version change.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS receivemessage(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,ReceiveTime TEXT," +
            " ContactNumber TEXT  NOT NULL, Displayname TEXT, SMSBody TEXT, THREAD_ID TEXT)");
    // Holds a version code per named data set, stored as TEXT. The single seeded row is recreated
    // on each upgrade, which resets it to '6'.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS dataversion(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,dataTableName TEXT, lastVersionCode TEXT DEFAULT '1')");
    // This table is neither seeded nor dropped by onUpgrade, so its rows persist across versions.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS advice(_id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,uid TEXT, advice TEXT" +
                    ", answer TEXT, isanswer TEXT, add1 TEXT, add2 TEXT)");
    // Same layout as catalog_message without isCollected, so inserts here take seven values, not
    // eight.
    sqlitedatabase
    .execSQL("CREATE TABLE IF NOT EXISTS favorite_message (" +
             "_id INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT" +
             ",contentId TEXT, content TEXT, messageType TEXT DEFAULT '-1'" +
             ", kindType TEXT DEFAULT '-1', messageSource TEXT, isEdited TEXT DEFAULT '0')");
    // Three positional values map to _id, the word and order_value. Every seeded row sets
    // order_value to 0.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS prefix_name (" +
                 "_id INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT, prefix_name TEXT," +
                 " order_value BIGINT DEFAULT 0)");
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS suffix_name (" +
            "_id INTEGER DEFAULT '0' NOT NULL PRIMARY KEY AUTOINCREMENT, suffix_name TEXT," +
            " order_value BIGINT DEFAULT 0)");
    
    // Keyed by a caller-supplied TEXT _id, with isSent and smsType defaults matching those in
    // sendSMSHis; onUpgrade drops it.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS smsBroadcastReceive (" +
                 "_id TEXT NOT NULL PRIMARY KEY, isSent TEXT DEFAULT '-1', smsType TEXT DEFAULT '0')");
    
    // Keyed the same way, with isReply and smsType defaults matching sendSMSHis; onUpgrade also
    // drops it.
    sqlitedatabase
        .execSQL("CREATE TABLE IF NOT EXISTS smsObserverReply (" +
            "_id TEXT NOT NULL PRIMARY KEY, isReply TEXT DEFAULT '0', smsType TEXT DEFAULT '0')");
   
    // onUpgrade drops dataversion before rerunning onCreate, so this insert always lands in a
    // fresh table and leaves exactly one 'message' row.
    sqlitedatabase.execSQL("insert into dataversion(dataTableName, lastVersionCode) " +
                           "values('message', '6')");
    
    // Passing null for _id lets AUTOINCREMENT assign the key. onUpgrade drops prefix_name and
    // suffix_name before onCreate reruns, so these inserts start from empty tables each time and
    // do not pile up duplicates.
    sqlitedatabase.execSQL("insert into prefix_name values(null, '小', 0)");
    sqlitedatabase.execSQL("insert into prefix_name values(null, '老', 0)");
    sqlitedatabase.execSQL("insert into prefix_name values(null, '亲爱的', 0)");
    sqlitedatabase.execSQL("insert into prefix_name values(null, '敬爱的', 0)");
    sqlitedatabase.execSQL("insert into prefix_name values(null, '尊贵的', 0)");
    
    sqlitedatabase.execSQL("insert into suffix_name values(null, '先生', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '女士', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '总', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '工', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '老板', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '经理', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '厂长', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '省长', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '市长', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '县长', 0)");
    
    sqlitedatabase.execSQL("insert into suffix_name values(null, '处长', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '局长', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '科长', 0)");
    sqlitedatabase.execSQL("insert into suffix_name values(null, '所长', 0)");
    
    // catalog_message survives upgrades. Deleting the rows tagged 'system' first keeps a rerun
    // from duplicating the seed, and rows with any other messageSource are left untouched; on
    // first creation the table is empty and this deletes nothing.
    sqlitedatabase.execSQL("delete from catalog_message where messageSource='system'");
    // Seed rows carry messageSource 'system', isEdited '0' and isCollected '0', and contentId runs
    // from '1' to '32'. Each row's kindType and messageType pair points into the lookup rows
    // seeded at the end: for example, contentId '1' has messageType '0' and kindType '1', matching
    // the messageType row with code '0' under kindType '1'.
    sqlitedatabase.execSQL("insert into catalog_message values(null, '1', '感谢您的关怀，感谢您的帮助，感谢您对我的鼓励，"
        + "请接受我真挚的祝福，祝您平安幸福。敬上!', '0', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '2', '您是经霜的枫树，愈老愈红。虽历尽悲欢，却愈显得襟怀坦荡。"
        + "衷心祝愿您生命之树常青!', '0', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '3', '人生旅程上，您丰富我的心灵，开发我的智力，"
        + "为我点燃了希望的光芒。谢谢您！祝您幸福快乐!', '0', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '4', '"
        + "在岁月的长河里,踏歌而行,穿越风雨,走过黑暗,无论时世如何变迁,有梦想相伴,心空永远蔚蓝."
        + "加油!', '1', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '5', '"
        + "别让别人的观念埋没了自己内在的声音，要有勇气跟随自己的心与直觉，这才是最最重要的。', '1', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '6', '"
        + "开心如花，总在阳光中绽放；思念如水，总在心中流淌；关怀如火，总是适时烧旺；祝福如云，总是为你飘扬；幸福快乐，永远相伴!', '1', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '7', '"
        + "戒烟戒酒，健康才拥有；早起早睡，工作才不累；静心静气，生活才有趣；勤学勤干，人生才无限。"
        + "健身，让生活有声有色；健康，让日子有滋有味!', '2', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '8', '"
        + "平静的生活就像一杯白开水，喝起来淡而无味，却不知道正是它的纯净无暇才让我们的生命幸福，"
        + "懂得生活的人才会在平淡中品出甘甜和幸福。愿您幸福快乐！', '2', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '9', '"
        + "如果我是一丝风，我要为你拭去烦忧；如果我是一片叶，我要为你遮挡炎日；"
        + "如果我是一缕光，我要为你照亮前程！我是你的好朋友，我要给你送去祝福！', '2', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '10', '"
        + "我走在生命的前面，退出了时间和空间。刹那之间，发现生命像螺旋，迤逦着脚步，"
        + "哪怕泪光点点，哪怕重重阻险，也要蹒跚着滚滚向前。', '3', '1', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '11', '"
        + "人之初，食当先；食疗妙，看得见；香蕉甜，治胃炎；萝卜汤，治胃胀；吃鲜姜，亦壮阳；"
        + "吃辣椒，消脂肪；牛肉干，防蝶斑。愿贴士伴你健健康康每一天！', '3', '1', 'system', '0', '0')");
    // Rows '12' to '17' use kindType '0', for which no messageType rows are seeded, so their
    // messageType is '-1'. Their text keeps the '#sign#' and '*' markers verbatim; nothing in this
    // helper replaces them.
    sqlitedatabase.execSQL("insert into catalog_message values(null, '12', '"
        + "兹定于*时*分(星期*)在*与*举行结婚典礼，敬备喜筵，诚邀#sign#莅临参加，*敬邀。', '-1', '0', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '13', '"
        + "#sign#好，我自*年*月*日到*任职工作，工作地点从*变到*，新手机号为*，感谢您一直"
        + "以来对我的关心与帮助，欢迎您到*指导工作。落款：*', '-1', '0', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '14', '"
        + "#sign#好，我是*，这是我的新号1*，敬请惠存。', '-1', '0', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '15', '"
        + "#sign#好, 接最新通知，原定于*月*日(周*)*:00-*:00的关于*会暂时取消。给大家带来不便敬请谅解！', '-1', '0', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '16', '"
        + "#sign#好, 由*召集的*会将于*月*日(周*)*:*在*会议室召开，请大家准时参会。', '-1', '0', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '17', '"
        + "#sign#好, 好久没有聚一聚了，不知你近况如何，暂定于本周*晚上*点在*饭店大家聚聚，请抽时间参加。', '-1', '0', 'system', '0', '0')");
    // Rows '18' to '32' use kindType '2' with messageType '0', '1' or '2', the three codes seeded
    // for kindType '2' below.
    sqlitedatabase.execSQL("insert into catalog_message values(null, '18', '"
        + "轻轻的风，吹开我紧皱的眉头，遥寄那份相思的愁；盈盈的水，波动我最深的心底，"
        + "闪耀那份真爱的意；亲爱的，请相信我永远爱你!', '0', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '19', '"
        + "天的高远，地的博大，不及我对你的情深意长；山的巍峨，海的壮阔，不及我对你的火热执着；"
        + "愿我们的爱永远红红火火，绵绵长长!', '0', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '20', '"
        + "愿意与你风雨同舟，愿意陪你天涯相守，愿意伴你共赏夕阳，愿意随你一路同走，牵着你的手，"
        + "真心永驻守，今生一起走，青山共白头!', '0', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '21', '"
        + "有太多的事等我们去做，有太多的话对你说，我要为你造一个温暖的窝，"
        + "风风雨雨一起渡过，今生无悔......', '0', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '22', '"
        + "等你等到满天星光，我心依然；想你想到心痛情伤，无法坦然；爱你爱到地老天荒，"
        + "这是必然；只愿今生与你执子之手，与子偕老。', '0', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '23', '"
        + "课桌留下了回忆，粉笔写下了思意，黑板记录了情谊，教室珍藏了日记，"
        + "每一次回眸，不是擦肩而过，而是彼此珍惜。毕业快乐!', '1', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '24', '"
        + "生命的长河中，留不住的是年华和往事，留下来的是梦和回忆。大学时光默然逝去，"
        + "社会纷繁的生活悄然而至，我诚挚的祝你：一帆风顺!', '1', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '25', '"
        + "采撷一串串的梦，学校的嬉戏，回想起是那么绚丽；而成长的追逐，竟已一跃而过。"
        + "世间的尘嚣喧扰，似乎沉寂，但愿我们不忘过往!', '1', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '26', '"
        + "轻轻的我们相聚一起，无限欢声和笑语；轻轻的我们分离在那天，情谊拴起彼此；"
        + "毕业的我们很少相聚，但请让我的祝福随你一路。', '1', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '27', '"
        + "似水流年间，我们破茧、纷飞。我们努力刻画着过往，朝着阳光的方向，在斑驳的操场旁寻觅着未来。"
        + "这么多年了，是否还记得曾经的我们和校园的一点一滴，熟悉的桌椅、熟悉的笑容、熟悉的彼此，"
        + "愿一切都安好!', '1', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '28', '"
        + "你是大树，为我们遮蔽风风雨雨；你是太阳，为我们的生活带来光明。亲爱的父亲（母亲），"
        + "祝你健康、长寿。生日快乐!', '2', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '29', '"
        + "每个生日都有礼物，都有祝福，无论你有多少个愿望，多少个梦想，我的礼物是我的心，"
        + "陪着你成长！生日快乐!', '2', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '30', '"
        + "我托空气为邮差,把我深深的思念装订成包裹,印上真心为邮戳,37度恒温快递,收件人是你。"
        + "祝你生日快乐!', '2', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '31', '"
        + "曙光初现幸福在你身边艳阳高照微笑在你心间日落西山欢乐随你一天。关心你的朋友在这一天衷心祝你快乐到永远生日快乐!', '2', '2', 'system', '0', '0')");
    sqlitedatabase.execSQL("insert into catalog_message values(null, '32', '"
        + "在今天这个特别的日子里，我们把最真的祝福送给?您，虽然只是一缕春风，带给您的却是整个春天。生日快乐!', '2', '2', 'system', '0', '0')");
    
    // Same delete-then-insert as catalog_message. Each run leaves one 'system' favorite plus any
    // rows with another messageSource.
    sqlitedatabase.execSQL("delete from favorite_message where messageSource='system'");
    sqlitedatabase.execSQL("insert into favorite_message values(null, '1', '#sign#, 我收藏的模板！', '-1', '-1', 'system', '0')");
    // kindType and messageType also survive upgrades. Only rows tagged 'catalog' are cleared and
    // reinserted, so rows with another typeSource stay.
    sqlitedatabase.execSQL("delete from kindType where typeSource='catalog'");
    // Codes '0' to '3'. Code '3' has no messageType rows and no seeded templates.
    sqlitedatabase.execSQL("insert into kindType values(null, '0', '事项通知', 'catalog')");
    sqlitedatabase.execSQL("insert into kindType values(null, '1', '节日祝福', 'catalog')");
    sqlitedatabase.execSQL("insert into kindType values(null, '2', '纪念日', 'catalog')");
    sqlitedatabase.execSQL("insert into kindType values(null, '3', '娱乐', 'catalog')");

    sqlitedatabase.execSQL("delete from messageType where typeSource='catalog'");
    // Positional values are _id, messageType code, label, owning kindType code and typeSource.
    // Codes restart at '0' for each kindType, so messageType '0' under kindType '1' and
    // messageType '0' under kindType '2' are distinct entries.
    sqlitedatabase.execSQL("insert into messageType values(null, '0', '给领导', '1', 'catalog')");
    sqlitedatabase.execSQL("insert into messageType values(null, '1', '给同事', '1', 'catalog')");
    sqlitedatabase.execSQL("insert into messageType values(null, '2', '给亲朋', '1','catalog')");
    sqlitedatabase.execSQL("insert into messageType values(null, '3', '给其他', '1', 'catalog')");
    
    sqlitedatabase.execSQL("insert into messageType values(null, '0', '结婚纪念日', '2', 'catalog')");
    sqlitedatabase.execSQL("insert into messageType values(null, '1', '毕业纪念日', '2', 'catalog')");
    sqlitedatabase.execSQL("insert into messageType values(null, '2', '生日', '2','catalog')");
  }

  /**
   * Ignores oldVersion and newVersion, so any upgrade, e.g. 3 to 16 or 15 to 16, takes the same
   * path. It drops sendSMSHis, smsBroadcastReceive, smsObserverReply, receivemessage, dataversion
   * and the two name lists, and their rows are lost. catalog_message, favorite_message, kindType,
   * messageType and advice are not dropped, so they keep the schema already stored in the file.
   * Because CREATE TABLE IF NOT EXISTS skips existing tables, a column added to one of those five
   * in onCreate would not reach an upgraded file.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS sendSMSHis");
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS smsBroadcastReceive");
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS smsObserverReply");
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS receivemessage");
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS dataversion");
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS prefix_name");
    sqlitedatabase.execSQL("DROP TABLE IF EXISTS suffix_name");
    // Must follow the drops. The IF NOT EXISTS creates rebuild only tables that are now absent,
    // and the reseeding inserts rely on prefix_name, suffix_name and dataversion being empty.
    onCreate(sqlitedatabase);
  }
}
