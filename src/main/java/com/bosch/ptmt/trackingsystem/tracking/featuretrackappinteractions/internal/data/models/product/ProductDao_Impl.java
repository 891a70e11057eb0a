/*
 * Stores ProductEntity rows in the SQLite `products` table through Room and reads them back. Two
 * write paths use statement objects built once in the constructor: an insertion adapter that
 * upserts one entity inside a transaction, and a shared DELETE that empties the table. The two
 * lookups each bind a product id plus one more string, read at most one row and rebuild a
 * ProductEntity column by column, returning null when nothing matches. The trial check returns a
 * plain boolean. All methods share the single RoomDatabase passed to the constructor.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the `products` table. Every suspend method hands its work to CoroutinesRoom,
 * which runs it off the caller's thread; only isTrialAvailableForProductId blocks the calling
 * thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  // Every statement and query here runs against this database, and it is also the object that
  // opens and ends the transactions below.
  private final RoomDatabase __db;

  // Built once and reused for each insert; it holds the INSERT OR REPLACE text and copies an
  // entity's 17 fields into its placeholders.
  private final EntityInsertionAdapter<ProductEntity> __insertionAdapterOfProductEntity;

  // Reusable DELETE statement; each acquire must be paired with a release so the same compiled
  // statement can be handed out again on the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes a row that collides with an existing row on a uniqueness constraint
        // delete the old row and take its place, so inserting acts as an upsert. The column order
        // here fixes the placeholder positions that bind() fills.
        return "INSERT OR REPLACE INTO `products` (`id`,`offerId`,`productId`,`basePlanId`,`originalPrice`,`hasMonthlyDiscount`,`hasAnnualDiscount`,`hasMonthlyTrial`,`hasAnnualTrial`,`discountedMonthlyPrice`,`discountedAnnualPrice`,`isRegularProduct`,`currencyCode`,`discountPercentage`,`paymentDuration`,`token`,`tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ProductEntity value) {
        // Positions 1 to 17 follow the column list in createQuery, so adding or reordering a
        // column means changing both places in step.
        statement.bindString(1, value.getId());
        statement.bindString(2, value.getOfferId());
        statement.bindString(3, value.getProductId());
        statement.bindString(4, value.getBasePlanId());
        statement.bindString(5, value.getOriginalPrice());
        // SQLite has no boolean type, so each flag is stored as the integer 1 or 0; the readers
        // below turn any nonzero value back into true.
        final int _tmp = value.getHasMonthlyDiscount() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = value.getHasAnnualDiscount() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        final int _tmp_2 = value.getHasMonthlyTrial() ? 1 : 0;
        statement.bindLong(8, _tmp_2);
        final int _tmp_3 = value.getHasAnnualTrial() ? 1 : 0;
        statement.bindLong(9, _tmp_3);
        statement.bindString(10, value.getDiscountedMonthlyPrice());
        statement.bindString(11, value.getDiscountedAnnualPrice());
        final int _tmp_4 = value.isRegularProduct() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
        statement.bindString(13, value.getCurrencyCode());
        statement.bindString(14, value.getDiscountPercentage());
        statement.bindString(15, value.getPaymentDuration());
        statement.bindString(16, value.getToken());
        statement.bindString(17, value.getTag());
      }
    };
    // The query text never changes, so a single compiled statement can be shared across all
    // deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM products";
        return _query;
      }
    };
  }

  @Override
  public Object insertProduct(final ProductEntity productEntity,
      final Continuation<? super Unit> $completion) {
    // Passing true makes CoroutinesRoom run the callable on the database's transaction executor,
    // which matches the explicit transaction opened inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The commit happens only if setTransactionSuccessful runs before endTransaction; if
        // insert throws, endTransaction is reached without it and the row is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductEntity.insert(productEntity);
          __db.setTransactionSuccessful();
          // The Kotlin suspend signature has no real result, so Unit is returned and
          // CoroutinesRoom resumes $completion with it.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins, and the outer finally releases
        // it even if beginning the transaction or the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is ignored, so clearing an already empty table still
            // completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getProductByIdWithPriority(final String productId, final String tag,
      final Continuation<? super ProductEntity> $completion) {
    // Rows whose tag matches are ordered with isRegularProduct false first, and LIMIT 1 keeps the
    // first one.
    final String _sql = "SELECT * FROM products where productId = ? and tag IN (?) ORDER BY isRegularProduct asc LIMIT 1";
    // The first placeholder is the productId filter and the second is the tag, so the bind order
    // below must match that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // SQLite numbers placeholders from 1, not 0.
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    _argIndex = 2;
    _statement.bindString(_argIndex, tag);
    // CoroutinesRoom cancels this signal when the coroutine awaiting the result is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false means this read runs without the transaction executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProductEntity>() {
      @Override
      public ProductEntity call() throws Exception {
        // The cursor is read and closed inside this callable, so no Cursor escapes to the caller.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name, so the column order of SELECT * does not matter; a column
          // missing from the table makes getColumnIndexOrThrow throw instead of mapping the wrong
          // field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "offerId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPrice");
          final int _cursorIndexOfHasMonthlyDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMonthlyDiscount");
          final int _cursorIndexOfHasAnnualDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnnualDiscount");
          final int _cursorIndexOfHasMonthlyTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMonthlyTrial");
          final int _cursorIndexOfHasAnnualTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnnualTrial");
          final int _cursorIndexOfDiscountedMonthlyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedMonthlyPrice");
          final int _cursorIndexOfDiscountedAnnualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedAnnualPrice");
          final int _cursorIndexOfIsRegularProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegularProduct");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfDiscountPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPercentage");
          final int _cursorIndexOfPaymentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentDuration");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final ProductEntity _result;
          // With LIMIT 1 there is at most one row; an empty result makes moveToFirst return false
          // and the method yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOfferId;
            _tmpOfferId = _cursor.getString(_cursorIndexOfOfferId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpBasePlanId;
            _tmpBasePlanId = _cursor.getString(_cursorIndexOfBasePlanId);
            final String _tmpOriginalPrice;
            _tmpOriginalPrice = _cursor.getString(_cursorIndexOfOriginalPrice);
            final boolean _tmpHasMonthlyDiscount;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasMonthlyDiscount);
            // The stored integer becomes a boolean by comparing with zero: 1 gives true and 0
            // gives false.
            _tmpHasMonthlyDiscount = _tmp != 0;
            final boolean _tmpHasAnnualDiscount;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAnnualDiscount);
            _tmpHasAnnualDiscount = _tmp_1 != 0;
            final boolean _tmpHasMonthlyTrial;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasMonthlyTrial);
            _tmpHasMonthlyTrial = _tmp_2 != 0;
            final boolean _tmpHasAnnualTrial;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasAnnualTrial);
            _tmpHasAnnualTrial = _tmp_3 != 0;
            final String _tmpDiscountedMonthlyPrice;
            _tmpDiscountedMonthlyPrice = _cursor.getString(_cursorIndexOfDiscountedMonthlyPrice);
            final String _tmpDiscountedAnnualPrice;
            _tmpDiscountedAnnualPrice = _cursor.getString(_cursorIndexOfDiscountedAnnualPrice);
            final boolean _tmpIsRegularProduct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRegularProduct);
            _tmpIsRegularProduct = _tmp_4 != 0;
            final String _tmpCurrencyCode;
            _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            final String _tmpDiscountPercentage;
            _tmpDiscountPercentage = _cursor.getString(_cursorIndexOfDiscountPercentage);
            final String _tmpPaymentDuration;
            _tmpPaymentDuration = _cursor.getString(_cursorIndexOfPaymentDuration);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            // Arguments are passed in ProductEntity's constructor order, which is the same order
            // as the insert's column list.
            _result = new ProductEntity(_tmpId,_tmpOfferId,_tmpProductId,_tmpBasePlanId,_tmpOriginalPrice,_tmpHasMonthlyDiscount,_tmpHasAnnualDiscount,_tmpHasMonthlyTrial,_tmpHasAnnualTrial,_tmpDiscountedMonthlyPrice,_tmpDiscountedAnnualPrice,_tmpIsRegularProduct,_tmpCurrencyCode,_tmpDiscountPercentage,_tmpPaymentDuration,_tmpToken,_tmpTag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both steps sit in finally, so an exception while mapping still closes the cursor and
          // returns the query object to RoomSQLiteQuery's shared pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Example: if product "p" has rows with base plans A and B and A is passed as
  // highestProductBasePlanId, the B row comes back. If only the A row exists, the result is null.
  @Override
  public Object getSecondHighestPriorityProduct(final String productId,
      final String highestProductBasePlanId,
      final Continuation<? super ProductEntity> $completion) {
    // Without ORDER BY, which of several other base plans comes back is unspecified.
    final String _sql = "SELECT * FROM products where productId = ? AND basePlanId != ? LIMIT 1";
    // There are two placeholders, bound in the order productId, then highestProductBasePlanId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    _argIndex = 2;
    _statement.bindString(_argIndex, highestProductBasePlanId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProductEntity>() {
      @Override
      public ProductEntity call() throws Exception {
        // The same read-only, by-name mapping as getProductByIdWithPriority follows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "offerId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfBasePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "basePlanId");
          final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPrice");
          final int _cursorIndexOfHasMonthlyDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMonthlyDiscount");
          final int _cursorIndexOfHasAnnualDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnnualDiscount");
          final int _cursorIndexOfHasMonthlyTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMonthlyTrial");
          final int _cursorIndexOfHasAnnualTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnnualTrial");
          final int _cursorIndexOfDiscountedMonthlyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedMonthlyPrice");
          final int _cursorIndexOfDiscountedAnnualPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "discountedAnnualPrice");
          final int _cursorIndexOfIsRegularProduct = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegularProduct");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfDiscountPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "discountPercentage");
          final int _cursorIndexOfPaymentDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentDuration");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final ProductEntity _result;
          // Null is returned when the product has no row with a base plan other than the one
          // excluded.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOfferId;
            _tmpOfferId = _cursor.getString(_cursorIndexOfOfferId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpBasePlanId;
            _tmpBasePlanId = _cursor.getString(_cursorIndexOfBasePlanId);
            final String _tmpOriginalPrice;
            _tmpOriginalPrice = _cursor.getString(_cursorIndexOfOriginalPrice);
            final boolean _tmpHasMonthlyDiscount;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasMonthlyDiscount);
            _tmpHasMonthlyDiscount = _tmp != 0;
            final boolean _tmpHasAnnualDiscount;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAnnualDiscount);
            _tmpHasAnnualDiscount = _tmp_1 != 0;
            final boolean _tmpHasMonthlyTrial;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasMonthlyTrial);
            _tmpHasMonthlyTrial = _tmp_2 != 0;
            final boolean _tmpHasAnnualTrial;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasAnnualTrial);
            _tmpHasAnnualTrial = _tmp_3 != 0;
            final String _tmpDiscountedMonthlyPrice;
            _tmpDiscountedMonthlyPrice = _cursor.getString(_cursorIndexOfDiscountedMonthlyPrice);
            final String _tmpDiscountedAnnualPrice;
            _tmpDiscountedAnnualPrice = _cursor.getString(_cursorIndexOfDiscountedAnnualPrice);
            final boolean _tmpIsRegularProduct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsRegularProduct);
            _tmpIsRegularProduct = _tmp_4 != 0;
            final String _tmpCurrencyCode;
            _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
            final String _tmpDiscountPercentage;
            _tmpDiscountPercentage = _cursor.getString(_cursorIndexOfDiscountPercentage);
            final String _tmpPaymentDuration;
            _tmpPaymentDuration = _cursor.getString(_cursorIndexOfPaymentDuration);
            final String _tmpToken;
            _tmpToken = _cursor.getString(_cursorIndexOfToken);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            _result = new ProductEntity(_tmpId,_tmpOfferId,_tmpProductId,_tmpBasePlanId,_tmpOriginalPrice,_tmpHasMonthlyDiscount,_tmpHasAnnualDiscount,_tmpHasMonthlyTrial,_tmpHasAnnualTrial,_tmpDiscountedMonthlyPrice,_tmpDiscountedAnnualPrice,_tmpIsRegularProduct,_tmpCurrencyCode,_tmpDiscountPercentage,_tmpPaymentDuration,_tmpToken,_tmpTag);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing the query object returns it to the pool, so _statement must not be used
          // after this.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public boolean isTrialAvailableForProductId(final String productId) {
    // COUNT(*) > 0 always yields exactly one row holding 1 or 0, so the LIMIT 1 changes nothing.
    // Only the monthly trial flag is checked here, so a product whose rows have just
    // hasAnnualTrial set gives false.
    final String _sql = "SELECT COUNT(*) > 0 FROM products WHERE hasMonthlyTrial = 1 AND productId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, productId);
    // Room throws here if the current thread is inside a transaction started by a suspend call,
    // where a blocking query is not allowed.
    __db.assertNotSuspendingTransaction();
    // This query runs on the calling thread, so calling from the main thread depends on how the
    // database was built to allow that.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // The single selected expression is at column index 0.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // COUNT returns a row even for an empty table, so this branch covers only a cursor with no
        // rows at all, and that case is treated as no trial.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column maps directly to a String or a boolean, so no TypeConverter classes are needed
  // and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
