#!/usr/bin/env node
/*
 * Stand-in for the store's API server, which can't be had: answers the app's
 * /app/international/*.do requests from seed.json, keeps what the app changes while it runs,
 * and serves the pictures, pages and update download under files/.
 * Start: PORT=8765 node stubs/server/server.js (PORT=0 picks a free port); it listens on
 * 127.0.0.1 and prints its address.
 */
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const FILES = path.join(__dirname, 'files');
const PAGE_SIZE = {products: 6, orders: 5, messages: 10, bills: 5};
const tokens = {};
let sequence = 0;
// An order keeps the truck it was placed with, even when the truck is edited or deleted later.
for (const user of db.users) {
  for (const order of user.orders) order.truck = Object.assign({}, user.trucks.find((t) => t.car_id === order.car_id));
}

class Refusal extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const md5 = (text) => crypto.createHash('md5').update(text).digest('hex');
const money = (n) => Number(n).toFixed(2);
const pad = (n) => String(n).padStart(2, '0');
const today = () => { const d = new Date(); return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`; };
const now = () => { const d = new Date(); return `${today()} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`; };
const dayNumber = (text) => { const [y, m, d] = String(text).split(/[-\s]/).map(Number); return Date.UTC(y, m - 1, d); };
const sum = (rows, field) => money(rows.reduce((total, row) => total + Number(row[field] || 0), 0));
const corpName = (pk) => (db.corps.find((c) => c.pk_corp === pk) || {}).corp_name || '';
const product = (pid) => {
  const p = db.products.find((x) => x.pid === pid);
  if (!p) throw new Refusal(404, 'product not found');
  return p;
};

/** One page of rows; page_num is 1-based and 0 counts as 1. */
function page(rows, pageNum, size) {
  const n = Math.max(1, parseInt(pageNum, 10) || 1);
  return {rows: rows.slice((n - 1) * size, n * size), last: n * size >= rows.length};
}

function positive(text, what) {
  const n = Number(text);
  if (!(n > 0)) throw new Refusal(400, `invalid ${what}`);
  return n;
}

function orderOf(user, osn) {
  const order = user.orders.find((o) => o.osn === osn);
  if (!order) throw new Refusal(404, 'order not found');
  return order;
}

function orderRow(user, order) {
  const p = product(order.pid);
  const truck = order.truck;
  const buttons = [];
  if (order.state === '1' || order.state === '2') buttons.push({name: 'Cancel', code: '1'});
  buttons.push({name: 'Buy again', code: '3'});
  return {
    osn: order.osn, pid: order.pid, create_time: order.create_time, name: p.name, car_no: truck.car_no || '',
    price: p.price, buynum: order.buynum, unit: p.unit, money: money(p.price * order.buynum),
    order_state: order.state, order_state_desc: db.order_states[order.state], pic_url: p.pic, buttons,
  };
}

/** The categories that hold messages of the user, with their counts. */
function messageTypes(user, abs) {
  return db.message_types.filter((t) => user.messages.some((m) => m.mt_code === t.mt_code)).map((t) => {
    const mine = user.messages.filter((m) => m.mt_code === t.mt_code);
    return {mt_code: t.mt_code, mt_name: t.mt_name, mt_cnt: String(mine.length),
      mt_noread_cnt: mine.filter((m) => !m.read).length, mt_pic: abs('/img/message.png')};
  });
}

/** The rows of one bill list, filtered by the customer, company and date range sent. */
function bills(kind, extra) {
  return ({user, p}) => {
    if (p.custcode !== user.custcode) throw new Refusal(400, 'unknown customer');
    const from = p.begin_date ? dayNumber(p.begin_date) : -Infinity;
    const to = p.end_date ? dayNumber(p.end_date) : Infinity;
    const rows = user.bills[kind]
      .filter((b) => (!p.pk_corp || b.pk_corp === p.pk_corp) && dayNumber(b.tjdate) >= from && dayNumber(b.tjdate) <= to)
      .map((b) => Object.assign({corp_name: corpName(b.pk_corp), custcode: user.custcode, custname: user.custName}, b));
    const {rows: shown, last} = page(rows, p.page_num, PAGE_SIZE.bills);
    return Object.assign({isLastPage: last ? '1' : '0', bills: shown}, extra(rows));
  };
}

const routes = {
  'login.do': ({p}) => {
    const user = db.users.find((u) => u.username === p.username);
    if (!user || !p.password || user.password_md5 !== String(p.password).toLowerCase()) {
      throw new Refusal(401, 'wrong user name or password');
    }
    const token = crypto.randomBytes(16).toString('hex');
    tokens[token] = user.uid;
    return {uid: user.uid, token, country: user.country};
  },
  'languages.do': () => ({languages: db.languages}),
  'messageCenter.do': ({user, abs}) => {
    const types = messageTypes(user, abs);
    return {total_noread_cnt: String(types.reduce((n, t) => n + t.mt_noread_cnt, 0)), mt_list: types};
  },
  'messageList.do': ({user, p}) => {
    const mine = user.messages.filter((m) => m.mt_code === p.type_code)
      .sort((a, b) => b.msg_time.localeCompare(a.msg_time))
      .map((m) => ({msg_id: m.msg_id, msg_title: m.msg_title, msg_time: m.msg_time, msg_content: m.msg_content, read_cnt: m.read ? 1 : 0}));
    const {rows, last} = page(mine, p.page_num, PAGE_SIZE.messages);
    return {is_last_page: last ? 1 : 0, record_list: rows};
  },
  'messageInfo.do': ({user, p}) => {
    const index = user.messages.findIndex((m) => m.msg_id === p.msg_id);
    if (index < 0) throw new Refusal(404, 'message not found');
    const m = user.messages[index];
    if (p.oper_type === 'D') {
      user.messages.splice(index, 1);
      return {};
    }
    m.read = true;
    const type = db.message_types.find((t) => t.mt_code === m.mt_code);
    return {msg_title: m.msg_title, msg_type: type.mt_name, msg_time: m.msg_time, msg_content: m.msg_content};
  },
  'b2bIndex.do': ({abs}) => ({
    advert_list: db.adverts.map((a) => ({picurl: abs(a.picurl), open_type: a.open_type, title: a.title,
      url: a.open_type <= 3 ? abs(a.url) : a.url})),
    ad_picurl_eject: abs(db.popup.picurl), ad_jumpurl_eject: abs(db.popup.jumpurl),
  }),
  'b2bsaleProductList.do': ({p}) => {
    const keyword = String(p.keyword || '').toLowerCase();
    const found = db.products.filter((x) => x.name.toLowerCase().includes(keyword))
      .map((x) => ({pid: x.pid, name: x.name, price: x.price, unit: x.unit, pic_url: x.pic}));
    const {rows, last} = page(found, p.page_num, PAGE_SIZE.products);
    return {is_last_page: last ? '1' : '0', product_list: rows};
  },
  'b2bProductDetail.do': ({user, p}) => {
    const x = product(p.pid);
    const corp = db.corps.find((c) => c.pk_corp === x.pk_corp);
    const favorite = user.favorites.find((f) => f.pid === x.pid);
    return {pid: x.pid, name: x.name, price: x.price, unit: x.unit, mon_sales: x.mon_sales,
      favorite_id: favorite ? favorite.favoriteid : '', pic_list: [{pic_url: x.pic}, {pic_url: '/img/product2.png'}],
      pro_info_url: `/page/info.html?pid=${x.pid}`, after_sale_url: `/page/after-sale.html?pid=${x.pid}`,
      fac_name: corp.corp_name, fac_tel: corp.corp_tel, fac_address: corp.corp_address};
  },
  'addFavorite.do': ({user, p}) => {
    product(p.pid);
    let favorite = user.favorites.find((f) => f.pid === p.pid);
    if (!favorite) {
      favorite = {favoriteid: `F${user.uid}-${++sequence}`, pid: p.pid, addtime: now()};
      user.favorites.push(favorite);
    }
    return {favoriteid: favorite.favoriteid};
  },
  'b2bCancelMyFavorite.do': ({user, p}) => {
    const index = user.favorites.findIndex((f) => f.favoriteid === p.favoriteid);
    if (index < 0) throw new Refusal(404, 'favourite not found');
    user.favorites.splice(index, 1);
    return {};
  },
  'b2bMyFavoriteList.do': ({user}) => ({
    favorite_list: user.favorites.map((f) => {
      const x = product(f.pid);
      return {favoriteid: f.favoriteid, pid: x.pid, pname: x.name, price: x.price, unit: x.unit, showimg: x.pic, addtime: f.addtime};
    }),
  }),
  'b2bOrderconfirm.do': ({user, p}) => {
    const x = product(p.pid);
    const amount = money(x.price * positive(p.buynum, 'quantity'));
    const expire = new Date(Date.now() + Number(user.order_expire_days) * 86400000);
    return {username: user.dealer.contacts, tel: user.tel, pro_url: x.pic, name: x.name, price: x.price, unit: x.unit,
      expire_date: `${expire.getFullYear()}-${pad(expire.getMonth() + 1)}-${pad(expire.getDate())}`,
      orderAmount: amount, productAmount: amount, payAmount: amount, money: sum(user.balances, 'balance'), max_buynum: x.max_buynum};
  },
  'b2bOrderSubmit.do': ({user, p}) => {
    const x = product(p.pid);
    const quantity = positive(p.buynum, 'quantity');
    if (quantity > Number(x.max_buynum)) throw new Refusal(400, 'the quantity is above the maximum');
    const truck = user.trucks.find((t) => t.car_id === p.car_id);
    if (!truck) throw new Refusal(400, 'please choose a vehicle');
    if (p.expire_date && dayNumber(p.expire_date) < dayNumber(today())) throw new Refusal(400, 'the date is in the past');
    const osn = `O${today().replace(/-/g, '')}${String(++sequence).padStart(4, '0')}`;
    user.orders.unshift({osn, pid: x.pid, state: '1', buynum: String(p.buynum), car_id: truck.car_id, truck: Object.assign({}, truck),
      create_time: now(), expire_date: p.expire_date || '', note: p.note || ''});
    const due = x.price * quantity - Number(sum(user.balances, 'balance'));
    return due > 0 ? {osn, is_show_money: 1, money: money(due)} : {osn, is_show_money: 0};
  },
  'queryCars.do': ({user}) => ({car_list: user.trucks}),
  'b2bToCarOper.do': ({user, p}) => {
    const provinces = db.provinces[p.country || user.country] || [];
    const carNum = p.carNum || '';
    const prefix = provinces.find((x) => carNum.startsWith(x)) || '';
    return {provinces, firstPart: prefix, secondPart: carNum.slice(prefix.length)};
  },
  'b2bOrderCarOperate.do': ({user, p}) => {
    if (p.oper_type === 'A' || p.oper_type === 'U') {
      if (!p.car_no || !p.mobile_no) throw new Refusal(400, 'the plate and mobile numbers are required');
      const fields = {car_no: p.car_no, engine_no: p.motor_no || '', tel_no: p.tel_no || '', mobile_no: p.mobile_no};
      if (p.oper_type === 'A') {
        user.trucks.push(Object.assign({car_id: `T${user.uid}-${++sequence}`}, fields));
        return {};
      }
    }
    const index = user.trucks.findIndex((t) => t.car_id === p.car_id);
    if (index < 0) throw new Refusal(404, 'vehicle not found');
    if (p.oper_type === 'U') {
      Object.assign(user.trucks[index], {car_no: p.car_no, engine_no: p.motor_no || '', tel_no: p.tel_no || '', mobile_no: p.mobile_no});
    } else if (p.oper_type === 'D') {
      user.trucks.splice(index, 1);
    } else {
      throw new Refusal(400, 'unknown operation');
    }
    return {};
  },
  'b2bOrderList.do': ({user, p}) => {
    const chosen = user.orders.filter((o) => !p.order_state || p.order_state === '0' || o.state === p.order_state);
    const {rows, last} = page(chosen, p.page_num, PAGE_SIZE.orders);
    return {is_last_page: last ? '1' : '0', order_list: rows.map((o) => orderRow(user, o))};
  },
  'b2bOrderInfo.do': ({user, p, abs}) => {
    const o = orderOf(user, p.osn);
    const row = orderRow(user, o);
    const truck = o.truck;
    const send = o.send || {};
    const cancel = o.cancel || {};
    const reason = db.reasons.find((r) => r.reason_id === cancel.reason);
    return Object.assign(row, {
      username: user.dealer.contacts, tel: user.tel, ship_type: 'Self pick-up', engine_no: truck.engine_no || '',
      expire_date: o.expire_date, pay_mode_desc: 'Cash on arrival', fac_price: row.money, product_money: row.money,
      note: o.note, isSend: o.state === '4' ? 'Y' : 'N',
      send_batch_no: send.batch_no || '', send_engine_no: send.engine_no || '', send_time: send.time || '',
      send_max_load: send.max_load || '', send_note: send.note || '', receipt_pic: o.send ? abs('/img/receipt.png') : '',
      cancel_reason: reason ? reason.reason_name : '', cancel_note: cancel.note || '', cancel_time: cancel.time || '',
    });
  },
  'b2bOrderCancelPage.do': ({user, p}) => {
    const o = orderOf(user, p.osn);
    const x = product(o.pid);
    return {pic_url: x.pic, name: x.name, price: x.price, unit: x.unit, buynum: o.buynum, reason_list: db.reasons};
  },
  'b2bOrderCancel.do': ({user, p}) => {
    const o = orderOf(user, p.osn);
    if (o.state !== '1' && o.state !== '2') throw new Refusal(400, 'the order can no longer be cancelled');
    if (!db.reasons.some((r) => r.reason_id === p.reasonid)) throw new Refusal(400, 'please choose a reason');
    o.state = '5';
    o.cancel = {reason: p.reasonid, note: p.note || '', time: now()};
    return {};
  },
  'userCenter.do': ({user}) => ({custName: user.custName}),
  'salerNcBalance.do': ({user}) => ({
    totel_balance: sum(user.balances, 'balance'), totel_bond: sum(user.balances, 'bond'),
    totel_pay_goods: sum(user.balances, 'pay_goods'), totel_temp_credit: sum(user.balances, 'temp_credit'),
    list: user.balances.map((b) => ({corp: corpName(b.pk_corp), balance: b.balance, bond: b.bond, pay_goods: b.pay_goods, temp_credit: b.temp_credit})),
  }),
  'salerBaseData.do': ({user}) => Object.assign({order_expire_days: user.order_expire_days}, user.dealer),
  'editOrderExpireDays.do': ({user, p}) => {
    const days = Number(p.order_expire_days);
    if (!Number.isInteger(days) || days < 1 || days > 365) throw new Refusal(400, 'the days must be a whole number from 1 to 365');
    user.order_expire_days = String(days);
    return {};
  },
  'b2bContactUs.do': () => ({corpList: db.corps.map((c) => ({name: c.corp_name, corp_tel: c.corp_tel, corp_address: c.corp_address}))}),
  'editpassword.do': ({user, p}) => {
    if (md5(String(p.password || '')) !== user.password_md5) return {state: 'fail', msg: 'wrong password'};
    if (!p.newpassword) return {state: 'fail', msg: 'the new password is empty'};
    user.password_md5 = md5(p.newpassword);
    for (const token of Object.keys(tokens)) if (tokens[token] === user.uid) delete tokens[token];
    return {state: 'success'};
  },
  'bill/getCustCorps.do': ({user}) => ({custcode: user.custcode, custname: user.custName,
    corps: db.corps.filter((c) => user.balances.some((b) => b.pk_corp === c.pk_corp)).map((c) => ({corp_name: c.corp_name, pk_corp: c.pk_corp}))}),
  'bill/PaymentsDetail.do': bills('payments', (rows) => ({total: sum(rows, 'mny')})),
  'bill/consignmentDetail.do': bills('deliveries', (rows) => ({total: sum(rows, 'noutnum')})),
  'bill/invoiceDetail.do': bills('invoices', (rows) => ({total: sum(rows, 'ntotalsummny'), sumnum: sum(rows, 'nnumber')})),
  'bill/benefitDetail.do': bills('discounts', (rows) => ({total: sum(rows, 'nsubmny'), ntotal: sum(rows, 'ntotalsubmny')})),
  'bill/bondMeasurePoint.do': bills('bonds', () => ({})),
};

const TYPES = {'.png': 'image/png', '.html': 'text/html; charset=utf-8', '.apk': 'application/vnd.android.package-archive'};

/** A file under files/, with Content-Length and, for a Range request, the part asked for. */
function serveFile(req, res, pathname) {
  const file = path.join(FILES, path.normalize(pathname).replace(/^(\.\.[/\\])+/, ''));
  if (!file.startsWith(FILES) || !fs.existsSync(file) || !fs.statSync(file).isFile()) {
    res.writeHead(404, {'Content-Type': 'text/plain'});
    return res.end('not found');
  }
  const size = fs.statSync(file).size;
  const type = TYPES[path.extname(file)] || 'application/octet-stream';
  const range = /bytes=(\d*)-(\d*)/i.exec(req.headers.range || '');
  if (range && range[1] !== '') {
    const start = Number(range[1]);
    const end = Math.min(range[2] === '' ? size - 1 : Number(range[2]), size - 1);
    if (start >= size || start > end) {
      res.writeHead(416, {'Content-Range': `bytes */${size}`});
      return res.end();
    }
    res.writeHead(206, {'Content-Type': type, 'Content-Length': end - start + 1, 'Content-Range': `bytes ${start}-${end}/${size}`});
    return fs.createReadStream(file, {start, end}).pipe(res);
  }
  res.writeHead(200, {'Content-Type': type, 'Content-Length': size, 'Accept-Ranges': 'bytes'});
  fs.createReadStream(file).pipe(res);
}

function readParams(req, url, body) {
  const params = Object.fromEntries(url.searchParams);
  const type = req.headers['content-type'] || '';
  if (type.includes('application/json') && body) Object.assign(params, JSON.parse(body));
  else if (body) Object.assign(params, Object.fromEntries(new URLSearchParams(body)));
  return params;
}

const server = http.createServer((req, res) => {
  let body = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const pathname = decodeURIComponent(url.pathname).trim();
    const api = /^\/app\/international\/(.+?)\s*$/.exec(pathname);
    if (!api) return serveFile(req, res, pathname);
    const handler = routes[api[1]];
    const reply = (status, type, text) => {
      res.writeHead(status, {'Content-Type': type});
      res.end(text);
    };
    if (!handler) return reply(404, 'text/plain; charset=utf-8', 'unknown request');
    try {
      const p = readParams(req, url, body);
      const abs = (rel) => `http://${req.headers.host}${rel}`;
      let user = null;
      if (api[1] !== 'login.do') {
        user = db.users.find((u) => u.uid === tokens[p.token]);
        if (!user) throw new Refusal(401, 'please log in again');
      }
      reply(200, 'application/json; charset=utf-8', JSON.stringify(handler({user, p, abs})));
    } catch (e) {
      reply(e.status || 400, 'text/plain; charset=utf-8', e.status ? e.message : `bad request: ${e.message}`);
    }
  });
});

server.listen(Number(process.env.PORT || 8765), '127.0.0.1', () => {
  console.log(`stand-in server listening on http://127.0.0.1:${server.address().port}`);
});
