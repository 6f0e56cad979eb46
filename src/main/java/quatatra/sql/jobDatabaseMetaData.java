/*
 * Answers DatabaseMetaData questions for one jobConnection. Only the product name and the table
 * types go to the server, both through the connection's Stub and with this class's name as the
 * tracing class. getTableTypes creates a new statement, sends the table-list request with empty
 * catalog, schema and table and types set to %, and wraps that statement's result in a jobRST4
 * together with the number 3. getConnection and the driver version numbers 1 and 0 are answered
 * locally. Every other method throws SQLFeatureNotSupportedException with its own method name as
 * the message.
 */
package quatatra.sql;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

/** What the server says of its data source. */
public class jobDatabaseMetaData implements DatabaseMetaData {
	/**
	 * The connection that created this object. Its Stub and handle are used by every server call
	 * here, and getConnection returns it.
	 */
	jobConnection conn;
	/**
	 * Passed as the calling-class name to each Stub call made here, so that trace lines show
	 * DatabaseMetaData.
	 */
	String className = "DatabaseMetaData";

	/**
	 * Package-private, so only code in quatatra.sql can create one. jobConnection.getMetaData does
	 * this once per connection.
	 */
	jobDatabaseMetaData(jobConnection conn) {
		this.conn = conn;
	}

	public String getDatabaseProductName() throws SQLException {
		// The server is asked on every call. Nothing is cached here, unlike
		// jobConnection.dbProductName.
		return conn.rpc.jdbc_getDatabaseProductName(className, "getDatabaseProductName", conn.rpc.cl.jobHandle);
	}

	public Connection getConnection() {
		// Returns the very connection object that created this metadata, with no server call.
		return conn;
	}

	/** The table types: column 4 (TABLE_TYPE) of the server's table list asked for all types. */
	public ResultSet getTableTypes() throws SQLException {
		// A new forward-only, read-only statement with its own handle carries the table list. The
		// cast holds because jobConnection.createStatement always returns a jobStatement.
		jobStatement stmt = (jobStatement) conn.createStatement();
		// When the catalog, schema and table names are empty and the type is %, the table-list
		// request returns the table types rather than tables. The statement's hStmt ties that
		// answer to this statement.
		conn.rpc.Jsql_tables(className, "getTableTypes", stmt.hStmt, "", "", "", "%");
		// The statement is not closed here, and after return the result set holds the only
		// reference to it.
		return new jobRST4(stmt.newResult(), 3);
	}

	// Not supported.
	public boolean allProceduresAreCallable() throws SQLException { throw new SQLFeatureNotSupportedException("allProceduresAreCallable"); }
	/**
	 * Like allProceduresAreCallable, this and the methods below throw
	 * SQLFeatureNotSupportedException with the method's own name. A tool that walks all metadata
	 * should catch that exception for each call instead of stopping at the first.
	 */
	public boolean allTablesAreSelectable() throws SQLException { throw new SQLFeatureNotSupportedException("allTablesAreSelectable"); }
	/**
	 * This class keeps only the connection and a class name, with no URL or user name to report.
	 */
	public String getURL() throws SQLException { throw new SQLFeatureNotSupportedException("getURL"); }
	public String getUserName() throws SQLException { throw new SQLFeatureNotSupportedException("getUserName"); }
	public boolean isReadOnly() throws SQLException { throw new SQLFeatureNotSupportedException("isReadOnly"); }
	/**
	 * The four null-ordering questions all throw, so callers that sort must find out the null
	 * order by some other means.
	 */
	public boolean nullsAreSortedHigh() throws SQLException { throw new SQLFeatureNotSupportedException("nullsAreSortedHigh"); }
	public boolean nullsAreSortedLow() throws SQLException { throw new SQLFeatureNotSupportedException("nullsAreSortedLow"); }
	public boolean nullsAreSortedAtStart() throws SQLException { throw new SQLFeatureNotSupportedException("nullsAreSortedAtStart"); }
	public boolean nullsAreSortedAtEnd() throws SQLException { throw new SQLFeatureNotSupportedException("nullsAreSortedAtEnd"); }
	/**
	 * The product version throws even though the product name is fetched from the server.
	 */
	public String getDatabaseProductVersion() throws SQLException { throw new SQLFeatureNotSupportedException("getDatabaseProductVersion"); }
	/**
	 * The driver name and version strings throw, while the numeric driver version below is
	 * answered.
	 */
	public String getDriverName() throws SQLException { throw new SQLFeatureNotSupportedException("getDriverName"); }
	public String getDriverVersion() throws SQLException { throw new SQLFeatureNotSupportedException("getDriverVersion"); }
	/**
	 * Returns the constant 1 with no server call and never throws. Together with the minor version
	 * 0, it reads as driver version 1.0.
	 */
	public int getDriverMajorVersion() { return 1; }
	/**
	 * A constant 0 that needs no connection state. It is the second of the two answers that never
	 * throw.
	 */
	public int getDriverMinorVersion() { return 0; }
	public boolean usesLocalFiles() throws SQLException { throw new SQLFeatureNotSupportedException("usesLocalFiles"); }
	public boolean usesLocalFilePerTable() throws SQLException { throw new SQLFeatureNotSupportedException("usesLocalFilePerTable"); }
	/**
	 * The identifier-case questions all throw, so tools that pick between quoted and unquoted
	 * names get no guidance from the driver.
	 */
	public boolean supportsMixedCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("supportsMixedCaseIdentifiers"); }
	public boolean storesUpperCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("storesUpperCaseIdentifiers"); }
	public boolean storesLowerCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("storesLowerCaseIdentifiers"); }
	public boolean storesMixedCaseIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("storesMixedCaseIdentifiers"); }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("supportsMixedCaseQuotedIdentifiers"); }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("storesUpperCaseQuotedIdentifiers"); }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("storesLowerCaseQuotedIdentifiers"); }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw new SQLFeatureNotSupportedException("storesMixedCaseQuotedIdentifiers"); }
	/**
	 * No quote string is given, so SQL passed to the statements has to carry its own identifier
	 * quoting.
	 */
	public String getIdentifierQuoteString() throws SQLException { throw new SQLFeatureNotSupportedException("getIdentifierQuoteString"); }
	/**
	 * The keyword list and the numeric, string, system and date-time function lists are not
	 * reported.
	 */
	public String getSQLKeywords() throws SQLException { throw new SQLFeatureNotSupportedException("getSQLKeywords"); }
	public String getNumericFunctions() throws SQLException { throw new SQLFeatureNotSupportedException("getNumericFunctions"); }
	public String getStringFunctions() throws SQLException { throw new SQLFeatureNotSupportedException("getStringFunctions"); }
	public String getSystemFunctions() throws SQLException { throw new SQLFeatureNotSupportedException("getSystemFunctions"); }
	public String getTimeDateFunctions() throws SQLException { throw new SQLFeatureNotSupportedException("getTimeDateFunctions"); }
	/**
	 * The escape string for patterns is not reported, although getTableTypes itself sends % as a
	 * pattern.
	 */
	public String getSearchStringEscape() throws SQLException { throw new SQLFeatureNotSupportedException("getSearchStringEscape"); }
	public String getExtraNameCharacters() throws SQLException { throw new SQLFeatureNotSupportedException("getExtraNameCharacters"); }
	/**
	 * The questions on ALTER TABLE, aliasing, conversion and correlation names below all throw
	 * rather than answer true or false.
	 */
	public boolean supportsAlterTableWithAddColumn() throws SQLException { throw new SQLFeatureNotSupportedException("supportsAlterTableWithAddColumn"); }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { throw new SQLFeatureNotSupportedException("supportsAlterTableWithDropColumn"); }
	public boolean supportsColumnAliasing() throws SQLException { throw new SQLFeatureNotSupportedException("supportsColumnAliasing"); }
	public boolean nullPlusNonNullIsNull() throws SQLException { throw new SQLFeatureNotSupportedException("nullPlusNonNullIsNull"); }
	public boolean supportsConvert() throws SQLException { throw new SQLFeatureNotSupportedException("supportsConvert"); }
	public boolean supportsConvert(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("supportsConvert"); }
	public boolean supportsTableCorrelationNames() throws SQLException { throw new SQLFeatureNotSupportedException("supportsTableCorrelationNames"); }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw new SQLFeatureNotSupportedException("supportsDifferentTableCorrelationNames"); }
	/**
	 * The ORDER BY and GROUP BY capability questions give no answer either way.
	 */
	public boolean supportsExpressionsInOrderBy() throws SQLException { throw new SQLFeatureNotSupportedException("supportsExpressionsInOrderBy"); }
	public boolean supportsOrderByUnrelated() throws SQLException { throw new SQLFeatureNotSupportedException("supportsOrderByUnrelated"); }
	public boolean supportsGroupBy() throws SQLException { throw new SQLFeatureNotSupportedException("supportsGroupBy"); }
	public boolean supportsGroupByUnrelated() throws SQLException { throw new SQLFeatureNotSupportedException("supportsGroupByUnrelated"); }
	public boolean supportsGroupByBeyondSelect() throws SQLException { throw new SQLFeatureNotSupportedException("supportsGroupByBeyondSelect"); }
	public boolean supportsLikeEscapeClause() throws SQLException { throw new SQLFeatureNotSupportedException("supportsLikeEscapeClause"); }
	/**
	 * Multiple result sets and multiple transactions are not reported on, in line with
	 * jobConnection throwing on every transaction call.
	 */
	public boolean supportsMultipleResultSets() throws SQLException { throw new SQLFeatureNotSupportedException("supportsMultipleResultSets"); }
	public boolean supportsMultipleTransactions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsMultipleTransactions"); }
	public boolean supportsNonNullableColumns() throws SQLException { throw new SQLFeatureNotSupportedException("supportsNonNullableColumns"); }
	/**
	 * The grammar-level and ANSI92 conformance questions all throw, so the SQL level a query may
	 * use is not reported.
	 */
	public boolean supportsMinimumSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException("supportsMinimumSQLGrammar"); }
	public boolean supportsCoreSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCoreSQLGrammar"); }
	public boolean supportsExtendedSQLGrammar() throws SQLException { throw new SQLFeatureNotSupportedException("supportsExtendedSQLGrammar"); }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw new SQLFeatureNotSupportedException("supportsANSI92EntryLevelSQL"); }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { throw new SQLFeatureNotSupportedException("supportsANSI92IntermediateSQL"); }
	public boolean supportsANSI92FullSQL() throws SQLException { throw new SQLFeatureNotSupportedException("supportsANSI92FullSQL"); }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw new SQLFeatureNotSupportedException("supportsIntegrityEnhancementFacility"); }
	/**
	 * The outer-join questions throw. Whether outer joins work depends on the server's data
	 * source.
	 */
	public boolean supportsOuterJoins() throws SQLException { throw new SQLFeatureNotSupportedException("supportsOuterJoins"); }
	public boolean supportsFullOuterJoins() throws SQLException { throw new SQLFeatureNotSupportedException("supportsFullOuterJoins"); }
	public boolean supportsLimitedOuterJoins() throws SQLException { throw new SQLFeatureNotSupportedException("supportsLimitedOuterJoins"); }
	/**
	 * The schema, procedure and catalog terms and the catalog separator are not given, so
	 * qualified names must be built without the driver's help.
	 */
	public String getSchemaTerm() throws SQLException { throw new SQLFeatureNotSupportedException("getSchemaTerm"); }
	public String getProcedureTerm() throws SQLException { throw new SQLFeatureNotSupportedException("getProcedureTerm"); }
	public String getCatalogTerm() throws SQLException { throw new SQLFeatureNotSupportedException("getCatalogTerm"); }
	public boolean isCatalogAtStart() throws SQLException { throw new SQLFeatureNotSupportedException("isCatalogAtStart"); }
	public String getCatalogSeparator() throws SQLException { throw new SQLFeatureNotSupportedException("getCatalogSeparator"); }
	/**
	 * None of the questions on where schema or catalog names may appear is answered.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSchemasInDataManipulation"); }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSchemasInProcedureCalls"); }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSchemasInTableDefinitions"); }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSchemasInIndexDefinitions"); }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSchemasInPrivilegeDefinitions"); }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCatalogsInDataManipulation"); }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCatalogsInProcedureCalls"); }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCatalogsInTableDefinitions"); }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCatalogsInIndexDefinitions"); }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCatalogsInPrivilegeDefinitions"); }
	/**
	 * Positioned updates and deletes, SELECT FOR UPDATE and stored procedures are not reported on.
	 */
	public boolean supportsPositionedDelete() throws SQLException { throw new SQLFeatureNotSupportedException("supportsPositionedDelete"); }
	public boolean supportsPositionedUpdate() throws SQLException { throw new SQLFeatureNotSupportedException("supportsPositionedUpdate"); }
	public boolean supportsSelectForUpdate() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSelectForUpdate"); }
	public boolean supportsStoredProcedures() throws SQLException { throw new SQLFeatureNotSupportedException("supportsStoredProcedures"); }
	/**
	 * The subquery and UNION capability questions below all throw rather than give an answer.
	 */
	public boolean supportsSubqueriesInComparisons() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSubqueriesInComparisons"); }
	public boolean supportsSubqueriesInExists() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSubqueriesInExists"); }
	public boolean supportsSubqueriesInIns() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSubqueriesInIns"); }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSubqueriesInQuantifieds"); }
	public boolean supportsCorrelatedSubqueries() throws SQLException { throw new SQLFeatureNotSupportedException("supportsCorrelatedSubqueries"); }
	public boolean supportsUnion() throws SQLException { throw new SQLFeatureNotSupportedException("supportsUnion"); }
	public boolean supportsUnionAll() throws SQLException { throw new SQLFeatureNotSupportedException("supportsUnionAll"); }
	/**
	 * The questions on open cursors and statements across commit and rollback throw, in line with
	 * commit and rollback throwing on the connection.
	 */
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw new SQLFeatureNotSupportedException("supportsOpenCursorsAcrossCommit"); }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw new SQLFeatureNotSupportedException("supportsOpenCursorsAcrossRollback"); }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw new SQLFeatureNotSupportedException("supportsOpenStatementsAcrossCommit"); }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw new SQLFeatureNotSupportedException("supportsOpenStatementsAcrossRollback"); }
	/**
	 * Each size limit below throws instead of returning 0, the value the interface uses for a
	 * limit that is absent or unknown.
	 */
	public int getMaxBinaryLiteralLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxBinaryLiteralLength"); }
	public int getMaxCharLiteralLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxCharLiteralLength"); }
	public int getMaxColumnNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxColumnNameLength"); }
	public int getMaxColumnsInGroupBy() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxColumnsInGroupBy"); }
	public int getMaxColumnsInIndex() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxColumnsInIndex"); }
	public int getMaxColumnsInOrderBy() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxColumnsInOrderBy"); }
	public int getMaxColumnsInSelect() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxColumnsInSelect"); }
	public int getMaxColumnsInTable() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxColumnsInTable"); }
	public int getMaxConnections() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxConnections"); }
	public int getMaxCursorNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxCursorNameLength"); }
	public int getMaxIndexLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxIndexLength"); }
	public int getMaxSchemaNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxSchemaNameLength"); }
	public int getMaxProcedureNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxProcedureNameLength"); }
	public int getMaxCatalogNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxCatalogNameLength"); }
	/**
	 * The row-size and statement-count limits throw as well, so the driver bounds nothing that
	 * callers could plan against.
	 */
	public int getMaxRowSize() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxRowSize"); }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw new SQLFeatureNotSupportedException("doesMaxRowSizeIncludeBlobs"); }
	public int getMaxStatementLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxStatementLength"); }
	public int getMaxStatements() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxStatements"); }
	public int getMaxTableNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxTableNameLength"); }
	public int getMaxTablesInSelect() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxTablesInSelect"); }
	public int getMaxUserNameLength() throws SQLException { throw new SQLFeatureNotSupportedException("getMaxUserNameLength"); }
	/**
	 * The default isolation and every transaction-support question throw, matching the connection,
	 * which has no transaction calls.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { throw new SQLFeatureNotSupportedException("getDefaultTransactionIsolation"); }
	public boolean supportsTransactions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsTransactions"); }
	public boolean supportsTransactionIsolationLevel(int a) throws SQLException { throw new SQLFeatureNotSupportedException("supportsTransactionIsolationLevel"); }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw new SQLFeatureNotSupportedException("supportsDataDefinitionAndDataManipulationTransactions"); }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw new SQLFeatureNotSupportedException("supportsDataManipulationTransactionsOnly"); }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw new SQLFeatureNotSupportedException("dataDefinitionCausesTransactionCommit"); }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw new SQLFeatureNotSupportedException("dataDefinitionIgnoredInTransactions"); }
	/**
	 * Procedure and procedure-column listings are not offered as result sets.
	 */
	public ResultSet getProcedures(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getProcedures"); }
	public ResultSet getProcedureColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException("getProcedureColumns"); }
	/**
	 * getTables throws. Here the table-list request is only used for table types.
	 */
	public ResultSet getTables(String a, String b, String c, String[] d) throws SQLException { throw new SQLFeatureNotSupportedException("getTables"); }
	public ResultSet getSchemas() throws SQLException { throw new SQLFeatureNotSupportedException("getSchemas"); }
	public ResultSet getCatalogs() throws SQLException { throw new SQLFeatureNotSupportedException("getCatalogs"); }
	/**
	 * Column, privilege, key and cross-reference listings all throw, so schema browsers get no
	 * structure from the driver.
	 */
	public ResultSet getColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException("getColumns"); }
	public ResultSet getColumnPrivileges(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException("getColumnPrivileges"); }
	public ResultSet getTablePrivileges(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getTablePrivileges"); }
	public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) throws SQLException { throw new SQLFeatureNotSupportedException("getBestRowIdentifier"); }
	public ResultSet getVersionColumns(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getVersionColumns"); }
	public ResultSet getPrimaryKeys(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getPrimaryKeys"); }
	public ResultSet getImportedKeys(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getImportedKeys"); }
	public ResultSet getExportedKeys(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getExportedKeys"); }
	public ResultSet getCrossReference(String a, String b, String c, String d, String e, String f) throws SQLException { throw new SQLFeatureNotSupportedException("getCrossReference"); }
	/**
	 * The type catalogue and index information are not offered.
	 */
	public ResultSet getTypeInfo() throws SQLException { throw new SQLFeatureNotSupportedException("getTypeInfo"); }
	public ResultSet getIndexInfo(String a, String b, String c, boolean d, boolean e) throws SQLException { throw new SQLFeatureNotSupportedException("getIndexInfo"); }
	/**
	 * This throws even though createStatement takes a result-set type and concurrency and passes
	 * them to the server.
	 */
	public boolean supportsResultSetType(int a) throws SQLException { throw new SQLFeatureNotSupportedException("supportsResultSetType"); }
	public boolean supportsResultSetConcurrency(int a, int b) throws SQLException { throw new SQLFeatureNotSupportedException("supportsResultSetConcurrency"); }
	/**
	 * The visibility and detection questions for updates, deletes and inserts all throw.
	 */
	public boolean ownUpdatesAreVisible(int a) throws SQLException { throw new SQLFeatureNotSupportedException("ownUpdatesAreVisible"); }
	public boolean ownDeletesAreVisible(int a) throws SQLException { throw new SQLFeatureNotSupportedException("ownDeletesAreVisible"); }
	public boolean ownInsertsAreVisible(int a) throws SQLException { throw new SQLFeatureNotSupportedException("ownInsertsAreVisible"); }
	public boolean othersUpdatesAreVisible(int a) throws SQLException { throw new SQLFeatureNotSupportedException("othersUpdatesAreVisible"); }
	public boolean othersDeletesAreVisible(int a) throws SQLException { throw new SQLFeatureNotSupportedException("othersDeletesAreVisible"); }
	public boolean othersInsertsAreVisible(int a) throws SQLException { throw new SQLFeatureNotSupportedException("othersInsertsAreVisible"); }
	public boolean updatesAreDetected(int a) throws SQLException { throw new SQLFeatureNotSupportedException("updatesAreDetected"); }
	public boolean deletesAreDetected(int a) throws SQLException { throw new SQLFeatureNotSupportedException("deletesAreDetected"); }
	public boolean insertsAreDetected(int a) throws SQLException { throw new SQLFeatureNotSupportedException("insertsAreDetected"); }
	/**
	 * Batch support is not reported. The statements' own batch behaviour is decided by their
	 * classes.
	 */
	public boolean supportsBatchUpdates() throws SQLException { throw new SQLFeatureNotSupportedException("supportsBatchUpdates"); }
	/**
	 * The UDT, savepoint, named-parameter, multiple-open-result and generated-key questions all
	 * throw.
	 */
	public ResultSet getUDTs(String a, String b, String c, int[] d) throws SQLException { throw new SQLFeatureNotSupportedException("getUDTs"); }
	public boolean supportsSavepoints() throws SQLException { throw new SQLFeatureNotSupportedException("supportsSavepoints"); }
	public boolean supportsNamedParameters() throws SQLException { throw new SQLFeatureNotSupportedException("supportsNamedParameters"); }
	public boolean supportsMultipleOpenResults() throws SQLException { throw new SQLFeatureNotSupportedException("supportsMultipleOpenResults"); }
	public boolean supportsGetGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException("supportsGetGeneratedKeys"); }
	/**
	 * Supertype, supertable and attribute listings are not offered.
	 */
	public ResultSet getSuperTypes(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getSuperTypes"); }
	public ResultSet getSuperTables(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getSuperTables"); }
	public ResultSet getAttributes(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException("getAttributes"); }
	/**
	 * Holdability questions throw, as the connection's getHoldability and setHoldability do.
	 */
	public boolean supportsResultSetHoldability(int a) throws SQLException { throw new SQLFeatureNotSupportedException("supportsResultSetHoldability"); }
	public int getResultSetHoldability() throws SQLException { throw new SQLFeatureNotSupportedException("getResultSetHoldability"); }
	/**
	 * The database and JDBC version numbers throw, while the driver version numbers above are
	 * answered locally.
	 */
	public int getDatabaseMajorVersion() throws SQLException { throw new SQLFeatureNotSupportedException("getDatabaseMajorVersion"); }
	public int getDatabaseMinorVersion() throws SQLException { throw new SQLFeatureNotSupportedException("getDatabaseMinorVersion"); }
	public int getJDBCMajorVersion() throws SQLException { throw new SQLFeatureNotSupportedException("getJDBCMajorVersion"); }
	public int getJDBCMinorVersion() throws SQLException { throw new SQLFeatureNotSupportedException("getJDBCMinorVersion"); }
	/**
	 * The SQLSTATE type is not reported, although error answers from the server carry an SQLSTATE
	 * code.
	 */
	public int getSQLStateType() throws SQLException { throw new SQLFeatureNotSupportedException("getSQLStateType"); }
	/**
	 * The locator, statement-pooling and RowId questions all throw.
	 */
	public boolean locatorsUpdateCopy() throws SQLException { throw new SQLFeatureNotSupportedException("locatorsUpdateCopy"); }
	public boolean supportsStatementPooling() throws SQLException { throw new SQLFeatureNotSupportedException("supportsStatementPooling"); }
	public RowIdLifetime getRowIdLifetime() throws SQLException { throw new SQLFeatureNotSupportedException("getRowIdLifetime"); }
	/**
	 * The two-argument getSchemas throws, as the no-argument form above does.
	 */
	public ResultSet getSchemas(String a, String b) throws SQLException { throw new SQLFeatureNotSupportedException("getSchemas"); }
	/**
	 * Call syntax, autocommit failure and client-info properties are not reported, in line with
	 * jobConnection throwing on autocommit and client info.
	 */
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw new SQLFeatureNotSupportedException("supportsStoredFunctionsUsingCallSyntax"); }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw new SQLFeatureNotSupportedException("autoCommitFailureClosesAllResultSets"); }
	public ResultSet getClientInfoProperties() throws SQLException { throw new SQLFeatureNotSupportedException("getClientInfoProperties"); }
	/**
	 * Function and pseudo-column listings and the generated-key question all throw.
	 */
	public ResultSet getFunctions(String a, String b, String c) throws SQLException { throw new SQLFeatureNotSupportedException("getFunctions"); }
	public ResultSet getFunctionColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException("getFunctionColumns"); }
	public ResultSet getPseudoColumns(String a, String b, String c, String d) throws SQLException { throw new SQLFeatureNotSupportedException("getPseudoColumns"); }
	public boolean generatedKeyAlwaysReturned() throws SQLException { throw new SQLFeatureNotSupportedException("generatedKeyAlwaysReturned"); }
	/**
	 * unwrap and isWrapperFor throw, so code that wants jobDatabaseMetaData must cast the
	 * DatabaseMetaData directly.
	 */
	public <T> T unwrap(Class<T> a) throws SQLException { throw new SQLFeatureNotSupportedException("unwrap"); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { throw new SQLFeatureNotSupportedException("isWrapperFor"); }
}
