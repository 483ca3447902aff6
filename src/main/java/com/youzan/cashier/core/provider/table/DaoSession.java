/*
 * Builds one session over the local database that owns a DAO for each of the fourteen entity
 * tables. The constructor takes the shared per-DAO configs and gives each DAO its own copy with an
 * identity scope of the requested type. It then registers each DAO under its entity class so the
 * generic methods of AbstractDaoSession can route an entity to it. Getters hand out the DAOs, and
 * clear empties every identity scope. DAOs that need relations, such as CategoryDao, receive this
 * session and pass it on to the entities they load.
 */
package com.youzan.cashier.core.provider.table;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** A session on the local database (greenDAO's generated form): one DAO per table. */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs. Each holds the identity scope its DAO caches
     * entities in, which clear resets.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig staffDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig skuDaoConfig;
    private final DaoConfig timeLimitedDiscountDaoConfig;
    private final DaoConfig saleOrderDaoConfig;
    private final DaoConfig orderItemDaoConfig;
    private final DaoConfig payInfoDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig prepayRecordDaoConfig;
    private final DaoConfig prepayRuleDaoConfig;
    private final DaoConfig serviceSubscriptionDaoConfig;
    private final DaoConfig memberCardDaoConfig;

    private final AccountDao accountDao;
    private final StaffDao staffDao;
    private final CategoryDao categoryDao;
    private final ProductDao productDao;
    private final SKUDao skuDao;
    private final TimeLimitedDiscountDao timeLimitedDiscountDao;
    private final SaleOrderDao saleOrderDao;
    private final OrderItemDao orderItemDao;
    private final PayInfoDao payInfoDao;
    private final MessageDao messageDao;
    private final PrepayRecordDao prepayRecordDao;
    private final PrepayRuleDao prepayRuleDao;
    private final ServiceSubscriptionDao serviceSubscriptionDao;
    private final MemberCardDao memberCardDao;

    /**
     * daoConfigMap must hold a config for each of the fourteen DAO classes. For a missing class,
     * get returns null and the clone call throws NullPointerException, so the session cannot be
     * built.
     */
    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from that of any other session made
        // from the same map. The scope must be set up before the DAO is constructed, because the
        // DAO takes the scope from its config at that point.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);
        accountDao = new AccountDao(accountDaoConfig, this);
        // Registration lets calls such as insert(account) or load(Account.class, key) on the
        // session find this DAO by the entity class.
        registerDao(Account.class, accountDao);

        staffDaoConfig = daoConfigMap.get(StaffDao.class).clone();
        staffDaoConfig.initIdentityScope(type);
        staffDao = new StaffDao(staffDaoConfig, this);
        registerDao(Staff.class, staffDao);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);
        // CategoryDao keeps this session and attaches it to each Category it loads or inserts.
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        registerDao(Category.class, categoryDao);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);
        productDao = new ProductDao(productDaoConfig, this);
        registerDao(Product.class, productDao);

        skuDaoConfig = daoConfigMap.get(SKUDao.class).clone();
        skuDaoConfig.initIdentityScope(type);
        skuDao = new SKUDao(skuDaoConfig, this);
        registerDao(SKU.class, skuDao);

        timeLimitedDiscountDaoConfig = daoConfigMap.get(TimeLimitedDiscountDao.class).clone();
        timeLimitedDiscountDaoConfig.initIdentityScope(type);
        timeLimitedDiscountDao = new TimeLimitedDiscountDao(timeLimitedDiscountDaoConfig, this);
        registerDao(TimeLimitedDiscount.class, timeLimitedDiscountDao);

        saleOrderDaoConfig = daoConfigMap.get(SaleOrderDao.class).clone();
        saleOrderDaoConfig.initIdentityScope(type);
        saleOrderDao = new SaleOrderDao(saleOrderDaoConfig, this);
        registerDao(SaleOrder.class, saleOrderDao);

        orderItemDaoConfig = daoConfigMap.get(OrderItemDao.class).clone();
        orderItemDaoConfig.initIdentityScope(type);
        orderItemDao = new OrderItemDao(orderItemDaoConfig, this);
        registerDao(OrderItem.class, orderItemDao);

        payInfoDaoConfig = daoConfigMap.get(PayInfoDao.class).clone();
        payInfoDaoConfig.initIdentityScope(type);
        payInfoDao = new PayInfoDao(payInfoDaoConfig, this);
        registerDao(PayInfo.class, payInfoDao);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);
        messageDao = new MessageDao(messageDaoConfig, this);
        registerDao(Message.class, messageDao);

        prepayRecordDaoConfig = daoConfigMap.get(PrepayRecordDao.class).clone();
        prepayRecordDaoConfig.initIdentityScope(type);
        prepayRecordDao = new PrepayRecordDao(prepayRecordDaoConfig, this);
        registerDao(PrepayRecord.class, prepayRecordDao);

        prepayRuleDaoConfig = daoConfigMap.get(PrepayRuleDao.class).clone();
        prepayRuleDaoConfig.initIdentityScope(type);
        prepayRuleDao = new PrepayRuleDao(prepayRuleDaoConfig, this);
        registerDao(PrepayRule.class, prepayRuleDao);

        serviceSubscriptionDaoConfig = daoConfigMap.get(ServiceSubscriptionDao.class).clone();
        serviceSubscriptionDaoConfig.initIdentityScope(type);
        serviceSubscriptionDao = new ServiceSubscriptionDao(serviceSubscriptionDaoConfig, this);
        registerDao(ServiceSubscription.class, serviceSubscriptionDao);

        memberCardDaoConfig = daoConfigMap.get(MemberCardDao.class).clone();
        memberCardDaoConfig.initIdentityScope(type);
        memberCardDao = new MemberCardDao(memberCardDaoConfig, this);
        registerDao(MemberCard.class, memberCardDao);
    }

    /**
     * Empties the identity scopes only. The next load reads rows afresh from the database, while
     * table contents and entity objects already handed out stay as they are. Without this, a load
     * by key can return a cached object that no longer matches a row changed outside this session.
     */
    public void clear() {
        accountDaoConfig.clearIdentityScope();
        staffDaoConfig.clearIdentityScope();
        categoryDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
        skuDaoConfig.clearIdentityScope();
        timeLimitedDiscountDaoConfig.clearIdentityScope();
        saleOrderDaoConfig.clearIdentityScope();
        orderItemDaoConfig.clearIdentityScope();
        payInfoDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        prepayRecordDaoConfig.clearIdentityScope();
        prepayRuleDaoConfig.clearIdentityScope();
        serviceSubscriptionDaoConfig.clearIdentityScope();
        memberCardDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor; the same instance comes back for the
     * life of the session.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public StaffDao getStaffDao() {
        return staffDao;
    }

    /**
     * Also used by Category.getParent to load a parent by its id.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public SKUDao getSKUDao() {
        return skuDao;
    }

    public TimeLimitedDiscountDao getTimeLimitedDiscountDao() {
        return timeLimitedDiscountDao;
    }

    public SaleOrderDao getSaleOrderDao() {
        return saleOrderDao;
    }

    public OrderItemDao getOrderItemDao() {
        return orderItemDao;
    }

    public PayInfoDao getPayInfoDao() {
        return payInfoDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public PrepayRecordDao getPrepayRecordDao() {
        return prepayRecordDao;
    }

    public PrepayRuleDao getPrepayRuleDao() {
        return prepayRuleDao;
    }

    public ServiceSubscriptionDao getServiceSubscriptionDao() {
        return serviceSubscriptionDao;
    }

    public MemberCardDao getMemberCardDao() {
        return memberCardDao;
    }
}
